/*
 * Throws an IllegalStateException whose message is the given text followed by the value.
 */
package unnamed;

public final class IllegalStateHelper {
    public static void failWith(String message, Object value) {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(text);
    }
}
