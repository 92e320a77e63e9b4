/*
 * Holds a single shared cw8, built once by ce2.j from a factory that returns a new DefaultSettings
 * on each invocation.
 */
package unnamed;

public abstract class ProviderHolder {
    public static final cw8 getDefault() {
        return DEFAULT;
    }

    public static final cw8 DEFAULT;

    public static Settings2 createSettings() {
        return new DefaultSettings();
    }

    static {
        DEFAULT = ce2.j(ProviderHolder::createSettings);
    }
}
