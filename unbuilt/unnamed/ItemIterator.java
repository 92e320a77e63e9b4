/*
 * Iterator over Item values that can also peek ahead and test for a key.
 */
package unnamed;

import java.util.Iterator;

public interface ItemIterator extends Iterator<Item>  {
  boolean hasKey(Item.Key key);
  Item peek();
  @Override
  Item next();
}
