/*
 * Stores a value for each id returned by gsb.a(). The id equal to fsb.a() reads and writes the
 * plain value field, and all other ids go through the asb held in state. Writes for other ids take
 * the lock, try d on the current asb, and if d returns false store the asb that c returns.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * Holds a value per thread id, with a direct field for the thread id
 * returned by {@code fsb.a()}.
 */
public final class SnapshotState {
   public Object value;
   public final AtomicReference state = new AtomicReference<>(fna.a());
   public final Object lock = new Object();

   public final Object get() {
      long snapshotId = gsb.a();
      return snapshotId == fsb.a()
              ? this.value
              : ((asb) this.state.get()).b(snapshotId);
   }

   public final void set(Object value) {
      long snapshotId = gsb.a();
      if (snapshotId == fsb.a()) {
         this.value = value;
      } else {
         synchronized (this.lock) {
            asb current = (asb) this.state.get();
            if (!current.d(snapshotId, value)) {
               asb updated =
                       current.c(snapshotId, value);
               this.state.set(updated);
               Unit result = Unit.INSTANCE;
            }
         }
      }
   }
}
