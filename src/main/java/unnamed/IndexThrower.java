/*
 * Always throws an IndexOutOfBoundsException whose message is message, index and suffix joined.
 */
package unnamed;

public final class IndexThrower {
    public static void throwIndexError(String message, int index, Object suffix) {
        throw new IndexOutOfBoundsException(message + index + suffix);
    }
}
