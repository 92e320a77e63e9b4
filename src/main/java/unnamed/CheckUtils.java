package unnamed;

/**
 * Static-only holder, abstract so it is not instantiated directly.
 */
public abstract class CheckUtils {
    public static final void check(boolean value) {
    }
}
