/*
 * Helpers that always throw IllegalArgumentException or IllegalStateException with the given
 * message. The Void-returning variants let a call stand where a value is expected, for example in
 * a return statement.
 */
package unnamed;

public abstract class PreconditionsKt {
    public static final void failIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final Void failIllegalArgumentVoid(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void failIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static final Void failIllegalStateVoid(String message) {
        throw new IllegalStateException(message);
    }
}
