/*
 * Exposes one shared lock object and a placeholder handler. It also adapts a Stepper with its
 * RecomposeScope into a new StepperBinding, typed as either Playable or HookHandle2.
 */
package unnamed;

public abstract class ContextFactories {
   public static final Object lock = new Object();
   public static final ContextHandler placeholderHandler = new ContextHandler() {};

   public static final Playable asPlayable(Stepper stepper, RecomposeScope store) {
      return new StepperBinding(store, stepper);
   }

   public static final HookHandle2 asHookHandle(Stepper stepper, RecomposeScope store) {
      return new StepperBinding(store, stepper);
   }

   public static final Object getLock() {
      return lock;
   }
}
