/*
 * Adapts a platform AutofillManager to the AutofillDelegate3 interface. Almost every call is
 * passed straight to the held manager with the same arguments. Visibility changes are the
 * exception: they go through AutofillCompat.INSTANCE, which receives the manager as an argument.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

public final class AutofillManagerWrapper implements AutofillDelegate3 {
   /**
    * Public and final; every delegate method reaches the platform through this single manager.
    */
   public final AutofillManager manager;

   public AutofillManagerWrapper(AutofillManager manager) {
      this.manager = manager;
   }

   @Override
   public void notifyValueChanged(View view, int virtualId, AutofillValue value) {
      this.manager.notifyValueChanged(view, virtualId, value);
   }

   @Override
   public void requestAutofill(View view, int virtualId, Rect absBounds) {
      this.manager.requestAutofill(view, virtualId, absBounds);
   }

   @Override
   public void notifyVisibilityChanged(View view, int virtualId, boolean isLoggedFlag) {
      // Unlike the other methods, this does not call the manager directly; it hands the manager,
      // id and flag to AutofillCompat.notifyViewVisibilityChanged.
      AutofillCompat.INSTANCE.notifyViewVisibilityChanged(view, this.manager, virtualId, isLoggedFlag);
   }

   @Override
   public void commit() {
      this.manager.commit();
   }

   @Override
   public void notifyViewExited(View view, int virtualId) {
      this.manager.notifyViewExited(view, virtualId);
   }

   @Override
   public void notifyViewEntered(View view, int virtualId, Rect absBounds) {
      this.manager.notifyViewEntered(view, virtualId, absBounds);
   }
}
