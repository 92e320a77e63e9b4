/*
 * Throws IllegalStateException whose message is the text, then value, then a quote.
 */
package unnamed;

public final class ErrorThrower {
    public static void throwIllegalState(String message, Object value) {
        throw new IllegalStateException(new StringBuilder(message).append(value).append('\'').toString().toString());
    }

}
