package unnamed;

/**
 * Helpers that throw, so calls to them never return normally.
 */
public abstract class Checks {
    public static final void throwIllegalArgument(String s) {
        throw new IllegalArgumentException(s);
    }

    public static final void throwIllegalState(String s) {
        throw new IllegalStateException(s);
    }
}
