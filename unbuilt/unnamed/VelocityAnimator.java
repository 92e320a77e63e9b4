/*
 * Adapts a decay curve to TargetAnimator: animate unboxes both values as floats and calls
 * DecayRunner.runDecay with a new MotionState that starts at 0 with f2 as its second value.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public final class VelocityAnimator implements TargetAnimator {
    public final DecayCurve decaySpec;

    public VelocityAnimator(DecayCurve animationSpec) {
        this.decaySpec = animationSpec;
    }

    @Override // unnamed.TargetAnimator
    public Object animate(MotionScope scope, Object obj, Object obj2, Function1 function1, Continuation continuation) {
        return animateWithVelocity(scope, ((Number) obj).floatValue(), ((Number) obj2).floatValue(), function1, continuation);
    }

    public Object animateWithVelocity(MotionScope scope, float f, float f2, Function1 function1, Continuation continuation) {
        MotionState state = MotionStates.createState(0.0f, f2, 0L, 0L, false, 28, null);
        // The first argument is |f| carrying the sign of f2: f = 10 and f2 = -3 give -10, and f2 =
        // 0 gives 0.
        Object result = DecayRunner.runDecay(scope, Math.abs(f) * Math.signum(f2), f, state, this.decaySpec, function1, continuation);
        // The suspension marker is passed through unchanged; any other result is cast to
        // MotionResult.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : (MotionResult) result;
    }
}
