/*
 * Writes state for dumping. create requires the LifecycleOwner to also be a StoreOwner, otherwise
 * the cast throws.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class StateDumper {
   public static StateDumper create(LifecycleOwner owner) {
      return new StateDumperImpl(owner, ((StoreOwner)owner).getViewModelStore());
   }

   public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
