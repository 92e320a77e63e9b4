/*
 * Throws an IndexOutOfBoundsException whose message is the text followed directly by the value.
 */
package unnamed;

public final class IndexChecks {
    public static void throwIndexOutOfBounds(String text, int value) {
        throw new IndexOutOfBoundsException(text + value);
    }
}
