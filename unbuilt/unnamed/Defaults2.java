/*
 * Creates one LocaleSource when the class loads and returns that same instance.
 */
package unnamed;

public abstract class Defaults2 {
    public static final LocaleSource INSTANCE = LocaleSourceFactory.create();

    public static final LocaleSource getInstance() {
        return INSTANCE;
    }
}
