/*
 * Static shortcut that returns the companion's default ProviderSettings.
 */
package unnamed;

public abstract class DefaultProvider {

    public static final ProviderSettings getDefault() {
        return ProviderSettings.Companion.getDefault();
    }
}
