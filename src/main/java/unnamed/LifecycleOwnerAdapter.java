/*
 * Wraps a given lifecycle so it can be handed wherever a LifecycleOwner is needed; getLifecycle
 * returns exactly the instance passed to the constructor.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleOwnerAdapter implements LifecycleOwner {
   public final androidx.lifecycle.Lifecycle lifecycle;

   public LifecycleOwnerAdapter(androidx.lifecycle.Lifecycle lifecycle) {
      this.lifecycle = lifecycle;
   }

   @Override
   public androidx.lifecycle.Lifecycle getLifecycle() {
      return this.lifecycle;
   }
}
