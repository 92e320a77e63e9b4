package unnamed;

/**
 * Tests whether a Size2 matches, and reports emptiness through isEmpty.
 */
public interface ValueMatcher {
    boolean isEmpty();

    boolean matches(Size2 size);
}
