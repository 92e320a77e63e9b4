/*
 * Static helper that throws IllegalStateException carrying the given message and never returns.
 */
package unnamed;

public abstract class ErrorUtils2 {
    public static final void throwIllegalState(final String message) {
        throw new IllegalStateException(message);
    }
}
