/*
 * Throws IllegalArgumentException whose message is the text followed by the index, e.g. "slot "
 * and 3 give "slot 3".
 */
package unnamed;

public final class ThrowHelper2 {

    public static void throwWithIndex(String destination, int index) {
        throw new IllegalArgumentException(new StringBuilder(destination).append(index).toString());
    }
}
