/*
 * Throws a RuntimeException whose message is the given text followed directly by the object's
 * string form, with no separator between them.
 */
package unnamed;

public final class ErrorThrower3 {
    public static void throwWithMessage(String message, Object invalidObject) {
        String text = new StringBuilder(message).append(invalidObject).toString();
        throw new RuntimeException(text);
    }
}
