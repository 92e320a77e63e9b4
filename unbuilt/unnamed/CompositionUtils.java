/*
 * Casts a step to CompositionStep. For any other step, it reports an inconsistent composition and
 * calls the fail guard.
 */
package unnamed;

public abstract class CompositionUtils {
  public static final CompositionStep asComposition(ActionStep step) {
    CompositionStep result = step instanceof CompositionStep ? (CompositionStep) step : null;
    if (result != null) {
      return result;
    }
    ComposerTools.reportError("Inconsistent composition");
    NothingGuard.fail();
    return null;
  }
}
