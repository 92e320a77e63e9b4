/*
 * Holds a composition local for an optional Function0 callback whose default factory yields null,
 * so reads outside any provider get no callback.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class CompositionLocalsKt {
   public static final ProvidableCompositionLocal defaultCallbackLocal = StateFlowFactory.compositionLocalOf(CompositionLocalsKt::defaultCallback);

   public static Function0 defaultCallback() {
      return null;
   }

   public static final ProvidableCompositionLocal getDefaultCallbackLocal() {
      return defaultCallbackLocal;
   }
}
