/*
 * PredictiveBackHandler that forwards each callback to onEvent with getLastEvent() rather than the
 * event argument, and on the four ending callbacks also runs one replaceable Function0. Each
 * action starts as a no-op returning Unit, and its setter swaps it for another.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GestureCallbacks extends PredictiveBackHandler {
   public final Function1 onEvent;
   public Function0 onDragAction;
   public Function0 onDropAction;
   public Function0 onTapAction;
   public Function0 onLongPressAction;

   public static Unit noOpDragAction() {
      return Unit.INSTANCE;
   }

   public static Unit noOpLongPressAction() {
      return Unit.INSTANCE;
   }

   public static Unit noOpDropAction() {
      return Unit.INSTANCE;
   }

   public static Unit noOpTapAction() {
      return Unit.INSTANCE;
   }

   public final void setOnDragAction(Function0 onAction) {
      this.onDragAction = onAction;
   }

   public final void setOnDropAction(Function0 onAction) {
      this.onDropAction = onAction;
   }

   public final void setOnTapAction(Function0 onAction) {
      this.onTapAction = onAction;
   }

   public final void setOnLongPressAction(Function0 onAction) {
      this.onLongPressAction = onAction;
   }

   /**
    * The event is reported first, then onDragAction runs, so a completed gesture triggers the drag
    * action.
    */
   @Override
   public void onCompleted() {
      this.onEvent.invoke(this.getLastEvent());
      this.onDragAction.invoke();
   }

   /**
    * A cancelled gesture reports its event, then runs onTapAction.
    */
   @Override
   public void onCancelled() {
      this.onEvent.invoke(this.getLastEvent());
      this.onTapAction.invoke();
   }

   @Override
   public void onStarted(Subscriber event) {
      this.onEvent.invoke(this.getLastEvent());
   }

   @Override
   public void onProgressed(Subscriber event) {
      this.onEvent.invoke(this.getLastEvent());
   }

   @Override
   public void onForwardStarted(Subscriber event) {
      this.onEvent.invoke(this.getLastEvent());
   }

   @Override
   public void onForwardProgressed(Subscriber event) {
      this.onEvent.invoke(this.getLastEvent());
   }

   /**
    * Forward completion runs onDropAction, and forward cancellation below runs onLongPressAction,
    * each after reporting the event.
    */
   @Override
   public void onForwardCompleted() {
      this.onEvent.invoke(this.getLastEvent());
      this.onDropAction.invoke();
   }

   @Override
   public void onForwardCancelled() {
      this.onEvent.invoke(this.getLastEvent());
      this.onLongPressAction.invoke();
   }

   /**
    * The actions default to the no-op methods, so an ending callback invokes a null Function0 only
    * if a setter was given null.
    */
   public GestureCallbacks(Source source, Function1 onEvent) {
      super(source, false, false);
      this.onEvent = onEvent;
      this.onDragAction = GestureCallbacks::noOpDragAction;
      this.onDropAction = GestureCallbacks::noOpDropAction;
      this.onTapAction = GestureCallbacks::noOpTapAction;
      this.onLongPressAction = GestureCallbacks::noOpLongPressAction;
   }
}
