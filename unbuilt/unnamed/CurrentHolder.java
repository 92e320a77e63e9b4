/*
 * getCurrent always returns null; setCurrent keeps nothing it is given.
 */
package unnamed;

public abstract class CurrentHolder {
  public static final CurrentState getCurrent() {
    return null;
  }

  public static final void setCurrent(final CurrentState current) {
  }
}
