/*
 * Holds one shared zero-length stack trace array, which the getter returns every time.
 */
package unnamed;

public abstract class EmptyStackTrace {

    public static final StackTraceElement[] EMPTY = new StackTraceElement[0];

    public static final StackTraceElement[] getEmptyStackTrace() {
        return EMPTY;
    }
}
