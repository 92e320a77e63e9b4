/*
 * Iterates a table from a cursor created at the given index; each step asks the subclass to
 * compute the next value from that same cursor.
 */
package unnamed;

import com.google.common.collect.AbstractIterator;

import java.util.Iterator;

public abstract class IndexedIterator extends AbstractIterator<Object> implements Iterator<Object> {
   public final Cursor cursor;

   public IndexedIterator(Table2 table, int index) {
      super();
      this.cursor = table.cursorAt(index);
   }

   @Override
   public Object computeNext() {
      // Guava's AbstractIterator ends iteration only when computeValue returns the result of
      // endOfData().
      return this.computeValue(this.cursor);
   }

   public abstract Object computeValue(Cursor cursor);
}
