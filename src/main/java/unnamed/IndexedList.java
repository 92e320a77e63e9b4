/*
 * Bounds-checks get, throwing IndexOutOfBoundsException for a negative index or one at or past
 * size, before delegating to getItem.
 */
package unnamed;

import java.util.AbstractList;

public abstract class IndexedList extends AbstractList {
   @Override
   public Object get(int index) {
      if (index >= 0 && index < this.size()) {
         return this.getItem(index);
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   public abstract Object getItem(int index);
}
