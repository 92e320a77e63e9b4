/*
 * Declares a menu entry with a badge, a child list, a name, a kind and a summary, extending
 * ParseException2.
 */
package unnamed;

import java.util.List;

public interface MenuEntry extends ParseException2 {
   Badge getBadge();

   List getChildren();

   String getName();

   Value getKind();

   String getSummary();
}
