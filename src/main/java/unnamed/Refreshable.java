/*
 * Declares a single no-argument refresh callback with no return value.
 */
package unnamed;

public interface Refreshable {

  void refresh();
}
