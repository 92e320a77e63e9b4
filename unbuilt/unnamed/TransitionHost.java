/*
 * Declares callbacks for a transition's start, end and cancel. It also declares operations to
 * start or animate a transition, swap constraint states, reset, and set a listener.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract interface TransitionHost {
   public void onStart();

   public void onEnd();

   public void onCancel();

   public void startTransition(ConstraintState currentSet, LayoutState appliedState, SceneConstraints constraintSet, Function1 applyMotionScene, Rect2 intermediateFrom, Rect2 intermediateTo);

   public void swapState(ConstraintState constraintSet, ConstraintState transitionConstraintSet);

   public void animateTo(ConstraintState constraintSet, TransitionState currentState, Function1 progress, Function1 directionToEnd);

   public void reset();

   public void setListener(Rect2 t);
}
