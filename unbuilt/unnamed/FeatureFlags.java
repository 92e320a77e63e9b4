/*
 * Static checks: a default flag that always returns false, and a test of whether the info's kind
 * equals 2.
 */
package unnamed;

public abstract class FeatureFlags {

    public static final boolean isEnabledByDefault() {
        return false;
    }

    public static final boolean hasKindTwo(KindInfo info) {
        return info.getKind() == 2;
    }
}
