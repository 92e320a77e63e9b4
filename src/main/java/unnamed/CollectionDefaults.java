/*
 * Shared capacity constant; Math.max(16, 32) evaluates to 32.
 */
package unnamed;

public abstract class CollectionDefaults {
    public static final int DEFAULT_CAPACITY = Math.max(16, 32);
}
