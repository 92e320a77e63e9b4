/*
 * ThreadSafeStateMachine subclass that passes false to its parent's constructor.
 */
package unnamed;

public final class DisabledLayout extends ThreadSafeStateMachine {
   public DisabledLayout() {
      super(false);
   }
}
