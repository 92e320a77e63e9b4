/*
 * Extends Lifecycle2 with a getter for content of unspecified type.
 */
package unnamed;

public interface UnitContent extends Lifecycle2 {
  Object getContent();
}
