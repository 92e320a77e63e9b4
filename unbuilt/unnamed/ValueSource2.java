package unnamed;

/**
 * Supplies a Job through getValue.
 */
public interface ValueSource2 {
  Job getValue();
}
