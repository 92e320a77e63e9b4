/*
 * Always throws FailureException, with the message followed by the second value.
 */
package unnamed;

public final class ThrowHelper {

    public static void throwWithMessage(String message, Object message2) {
        throw new FailureException(new StringBuilder(message).append(message2).toString());
    }

}
