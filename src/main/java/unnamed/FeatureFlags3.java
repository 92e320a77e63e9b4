/*
 * Feature flag whose isEnabled check is hard-wired to return true.
 */
package unnamed;

public abstract class FeatureFlags3 {
    public static final boolean isEnabled() {
        return true;
    }
}
