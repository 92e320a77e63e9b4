/*
 * Model element that exposes a type string and an untyped set of its elements.
 */
package unnamed;

import java.util.Set;

public interface TypedElementSet extends ModelElement {
   String getType();

   Set getElements();
}
