/*
 * Wraps an action that cancel runs only when Flags.compareAndSet on the flag, created as false,
 * returns false.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class OnceCancellable implements Cancellable {
   public final Function0 action;
   public final AtomicFlag flag;

   public OnceCancellable(Function0 action) {
      this.action = action;
      this.flag = Flags.create(false);
   }

   @Override
   public void cancel() {
      if (!Flags.compareAndSet(this.flag, true)) {
         this.action.invoke();
      }

   }
}
