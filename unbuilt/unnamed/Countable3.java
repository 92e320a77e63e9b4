package unnamed;

/**
 * Adds a count to the members of Named and Named2.
 */
public interface Countable3 extends Named, Named2 {
    int getCount();
}
