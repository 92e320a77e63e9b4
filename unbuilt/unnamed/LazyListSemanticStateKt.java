/*
 * Remembers one semantic-state object per composition position, rebuilding it through
 * SemanticStateFactory when the scroll state or direction counts as changed or nothing is
 * remembered yet, inside trace start and end calls.
 */
package unnamed;

public abstract class LazyListSemanticStateKt {
   public static final AsyncSource rememberLazyListSemanticState(ListScrollState state, boolean reverseScrolling, Composer $composer, int $changed) {
      if (ComposeTracing.isTraceInProgress()) {
         ComposeTracing.traceEventStart(596174919, $changed, -1, "androidx.compose.foundation.lazy.rememberLazyListSemanticState (LazyListSemantics.kt:26)");
      }

      // Each argument has a slot in $changed, state under mask 14 and reverseScrolling under 112;
      // slot value 4 (or 32) invalidates outright, 0 makes the composer decide since 0 ^ 6 = 6 >
      // 4, and 2 skips asking since 2 ^ 6 = 4.
      int invalid = (($changed & 14 ^ 6) > 4 && $composer.changedValue(state) || ($changed & 6) == 4 ? 1 : 0)
            | (($changed & 112 ^ 48) > 32 && $composer.skipIfPossible(reverseScrolling) || ($changed & 48) == 32 ? 1 : 0);
      Object value = $composer.rememberedValue();
      if (invalid != 0 || value == Composer.Default.getEmpty()) {
         value = SemanticStateFactory.create(state, reverseScrolling);
         $composer.updateRememberedValue(value);
      }

      AsyncSource result = (AsyncSource)value;
      if (ComposeTracing.isTraceInProgress()) {
         ComposeTracing.traceEventEnd();
      }

      return result;
   }
}
