/*
 * Two trivial long helpers: an identity function and a primitive equality test.
 */
package unnamed;

public abstract class LongUtils {
    public static long identity(long a) {
        return a;
    }

    public static final boolean equalLongs(long a, long b) {
        return a == b;
    }
}
