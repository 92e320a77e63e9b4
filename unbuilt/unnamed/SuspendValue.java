/*
 * Base for a holder of a non-null value, with null rejected through getClass. Its update, store
 * and load operations take a Continuation, while peek does not.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class SuspendValue implements SuspendAccess {
   public final Object value;

   public SuspendValue(Object value) {
      value.getClass();
      this.value = value;
   }

   public abstract Object update(Object newValue, Continuation continuation);

   public abstract Object store(Object newValue, Continuation continuation);

   public abstract Object peek();

   public abstract Object load(Continuation continuation);

   public final Object getValue() {
      return this.value;
   }
}
