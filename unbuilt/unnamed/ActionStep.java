/*
 * Abstract step whose isInactive is the negation of isActive; subclasses supply start and execute.
 */
package unnamed;

public abstract class ActionStep extends ou2 {
   public final boolean isInactive() {
      return !this.isActive();
   }

   public abstract boolean isActive();

   public abstract void start();

   public abstract void execute(nja input, Stepper stepper, ra9 config, pd2 scope);
}
