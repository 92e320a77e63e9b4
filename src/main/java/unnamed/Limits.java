/*
 * Exposes a fixed integer limit of 5000 as a constant and through a getter.
 */
package unnamed;

public abstract class Limits {
    public static final int LIMIT = 5000;

    public static final int getLimit() {
        return LIMIT;
    }
}
