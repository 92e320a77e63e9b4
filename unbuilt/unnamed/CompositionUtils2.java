/*
 * Casts an applier to Location. For any other type it reports an inconsistent composition and
 * calls the unreachable handler.
 */
package unnamed;

public abstract class CompositionUtils2 {
    public static final Location asApplier(BaseApplier applier) {
        Location location = applier instanceof Location ? (Location) applier : null;
        if (location != null) {
            return location;
        }
        ComposeTracing.reportError("Inconsistent composition");
        Failures.unreachable();
        return null;
    }
}
