/*
 * A Prioritized object that exposes one HeldValue.
 */
package unnamed;

public interface ValueHolder extends Prioritized {
    HeldValue getValue();
}
