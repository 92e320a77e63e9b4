/*
 * Static helpers that each throw an unchecked exception built from the given message, so a caller
 * can fail in a single call.
 */
package unnamed;

public final class Checks {
    public static void throwIllegalState(String message, Object value) {
        // The value is appended through its string form, so a null value shows up as null after
        // the message.
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public static final void throwIllegalArgument(String s) {
        throw new IllegalArgumentException(s);
    }

    public static final void throwIllegalState(String s) {
        throw new IllegalStateException(s);
    }
}
