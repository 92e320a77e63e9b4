/*
 * Links a delegate's child entries to the Android autofill framework. fillStructure publishes one
 * virtual child per entry of the handler's children map. fillValues sends values that come back to
 * the handler by id. Both methods do nothing when the map is empty.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewStructure;
import android.view.autofill.AutofillValue;

import java.util.Iterator;
import java.util.Map;

import kotlin.NotImplementedError;

public abstract class AutofillHelper {
    public static final void fillValues(AutofillDelegate2 delegate, SparseArray values) {
      if (!delegate.getHandler().getChildren().isEmpty()) {
         // Each id is read with keyAt and then used to get its value. Text values reach
         // performFill as a String. Date, list and toggle values throw NotImplementedError, and
         // any other kind is skipped.
         int size = values.size();

         for(int index = 0; index < size; ++index) {
            final int id = values.keyAt(index);
            final AutofillValue value = (AutofillValue)values.get(id);
            final AutofillValueChecker checker = AutofillValueChecker.INSTANCE;
            if (checker.isText(value)) {
               delegate.getHandler().performFill(id, checker.toText(value).toString());
            } else if (checker.isDate(value)) {
               throw new NotImplementedError("An operation is not implemented: b/138604541: Add onFill() callback for date");
            } else if (checker.isList(value)) {
               throw new NotImplementedError("An operation is not implemented: b/138604541: Add onFill() callback for list");
            } else if (checker.isToggle(value)) {
               throw new NotImplementedError("An operation is not implemented: b/138604541:  Add onFill() callback for toggle");
            }
         }

      }
   }

   public static final void fillStructure(AutofillDelegate2 delegate, ViewStructure root) {
      if (!delegate.getHandler().getChildren().isEmpty()) {
         final AutofillValueChecker checker = AutofillValueChecker.INSTANCE;
         // The returned int is the index for the first addChild call and goes up by one per entry,
         // so children take consecutive slots in the map's iteration order. Each child is tagged
         // with the delegate's autofill id plus its own map key.
         int id = checker.addChildren(root, delegate.getHandler().getChildren().size());
         Iterator entries = delegate.getHandler().getChildren().entrySet().iterator();
         while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            int childId = ((Number)entry.getKey()).intValue();
            Logger6.log(entry.getValue());
            ViewStructure child = checker.addChild(root, id++);
            checker.setAutofillId(child, delegate.getAutofillId(), childId);
            checker.setAutofillInfo(child, childId, delegate.getView().getContext().getPackageName(), null, null);
            checker.setAutofillOptions(child, OptionsWrapper.wrap(ContainerHolder.container.get()));
         }
      }
   }
}
