/*
 * Default settings for anchored dragging: a spring animation spec, a positional threshold of half
 * the distance, a velocity threshold, and a fling-behavior factory that remembers its result
 * across compositions. flingBehavior fills in defaults from the mask, asks the composer whether
 * any input changed, and builds a new FlingBehavior only when something changed or no value has
 * been remembered yet.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class AnchoredDraggableDefaults {
    public static final AnimationSpec animationSpec;

    public static final int flingSize;


    public static final AnchoredDraggableDefaults INSTANCE;

    public static final Function1 positionalThreshold;

    public static final SpecProvider velocityThreshold;

    static {
        AnchoredDraggableDefaults anchoredDraggableDefaults = new AnchoredDraggableDefaults();
        INSTANCE = anchoredDraggableDefaults;
        animationSpec = SpringSpecs2.spring$default(0, 0, null, 7, null);
        positionalThreshold = (Function1) new Function1() {
            @Override
            public final Object invoke(Object obj) {
                // Half of the given distance, e.g. 100 gives 50.
                return Float.valueOf(AnchoredDraggableDefaults.halve(((Float) obj).floatValue()));
            }
        };
        velocityThreshold = ThresholdFactory.create$default(0.0f, 0.0f, 3, null);
        flingSize = 8;
    }

    public static float halve(float distance) {
        return distance / 2.0f;
    }


    public final SpecProvider getVelocityThreshold() {
        return velocityThreshold;
    }

    public final Function1 getPositionalThreshold() {
        return positionalThreshold;
    }

    public final AnimationSpec getAnimationSpec() {
        return animationSpec;
    }

    public final FlingBehavior flingBehavior(AnchoredDragState anchoredDragState, Function1 function1, AnimationSpec animationSpec2, Composer composer, int changed, int defaults) {
        Function1 function12;
        AnimationSpec animationSpec3;
        // A set 2 bit in defaults means the caller left the threshold out, so the static one is
        // used; the 4 bit does the same for the animation spec.
        if ((defaults & 2) != 0) {
            function12 = positionalThreshold;
        } else {
            function12 = function1;
        }
        if ((defaults & 4) != 0) {
            animationSpec3 = animationSpec;
        } else {
            animationSpec3 = animationSpec2;
        }
        if (ComposeTracing.isTraceInProgress()) {
            // The trace started here is closed by traceEventEnd before the method returns; both
            // calls run only while tracing is in progress.
            ComposeTracing.traceEventStart(-952742024, changed, -1, "androidx.compose.foundation.gestures.AnchoredDraggableDefaults.flingBehavior (AnchoredDraggable.kt:1554)");
        }
        Density density = (Density) composer.rememberWith(CompositionLocalsKt.getLocalDensity());
        boolean densityChanged = composer.changedValue(density);
        // Two bits of changed per argument decide whether the composer is asked. For the state,
        // changed = 4 gives (4 ^ 6) = 2, which is not above 4, so no call is made, but (4 & 6) ==
        // 4 marks the state as changed. changed = 0 gives 6 > 4, so changedValue is called. Plain
        // | makes every changedValue call on this line run, whatever the earlier results.
        boolean zChanged = ((((changed & 14) ^ 6) > 4 && composer.changedValue(anchoredDragState)) || (changed & 6) == 4) | densityChanged
                | ((((changed & 112) ^ 48) > 32 && composer.changedValue(function12)) || (changed & 48) == 32) | composer.changedValue(animationSpec3);
        Object objRememberedValue = composer.rememberedValue();
        // Rebuilds when any input changed or when the slot still holds the composer's Empty
        // marker.
        if (zChanged || objRememberedValue == Composer.Default.getEmpty()) {
            objRememberedValue = AnchoredDraggableKt.createFlingBehavior(anchoredDragState, density, function12, animationSpec3);
            composer.updateRememberedValue(objRememberedValue);
        }
        FlingBehavior flingBehavior = (FlingBehavior) objRememberedValue;
        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
        }
        return flingBehavior;
    }
}
