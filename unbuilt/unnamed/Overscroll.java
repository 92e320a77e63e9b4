/*
 * Provides an overscroll effect through a composition local whose default is created from a
 * PlatformView by UiDefaults.createMagnifier, and remembers a fling behavior derived from
 * whichever effect is in scope.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class Overscroll {
    public static final ProvidableCompositionLocal OverscrollEffectLocal = ProvidesScope.createProvider((Function1<PlatformView, OverscrollEffect>) Overscroll::createOverscrollEffect);

    public static OverscrollEffect createOverscrollEffect(PlatformView context) {
        return UiDefaults.createMagnifier(context);
    }

    public static final ProvidableCompositionLocal getLocalOverscrollEffect() {
        return OverscrollEffectLocal;
    }

    public static final NestedFlingBehavior rememberOverscrollEffect(Composer composer, int changed) {
        composer.startReplaceGroup(282942128);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(282942128, changed, -1, "androidx.compose.foundation.rememberOverscrollEffect (Overscroll.kt:343)");
        }
        OverscrollEffect effect = (OverscrollEffect) composer.consume(OverscrollEffectLocal);
        // With no effect in scope the function returns null, ending the trace and the replace
        // group first so every start is matched on this early exit.
        if (effect == null) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer.endReplaceGroup();
            return null;
        }
        boolean effectChanged = composer.changedValue(effect);
        Object remembered = composer.rememberedValue();
        // The fling behavior is recreated only when the consumed effect differs from the last one
        // or nothing is remembered yet.
        if (effectChanged || remembered == Composer.Companion.getEmpty()) {
            remembered = effect.createFlingBehavior();
            composer.updateRememberedValue(remembered);
        }
        NestedFlingBehavior nestedFlingBehaviorEffect = (NestedFlingBehavior) remembered;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return nestedFlingBehaviorEffect;
    }
}
