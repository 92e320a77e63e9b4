/*
 * Shares one zero Counter and builds a fresh default Counter on each call.
 */
package unnamed;

public abstract class Counters {
    public static final Counter ZERO = new Counter(0);

    public static final Counter createDefault() {
        return new Counter(0, 1, null);
    }
}
