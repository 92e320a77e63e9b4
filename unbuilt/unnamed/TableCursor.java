/*
 * Read-only ListIterator over size elements of a Table2, starting at index. Elements are read
 * through a forward-only Cursor, using the subclass's readAt for each one. position is the index
 * of the next element and runs from 0 to size. add, remove and set always throw.
 */
package unnamed;

import java.util.ListIterator;

public abstract class TableCursor implements ListIterator {
   public int position;
   public Cursor cursor;
   public final int index;
   public final int size;

   public TableCursor(Table2 table, int index, int size) {
      // The cursor is placed at index, the table slot that corresponds to position 0.
      this.cursor = table.cursorAt(index);
      this.index = index;
      this.size = size;
   }

   public int getCursorIndex() {
      return this.cursor.getIndex();
   }

   public void add(Object element) {
      throw new UnsupportedOperationException();
   }

   public boolean hasNext() {
      boolean result;
      if (this.position < this.size) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasPrevious() {
      boolean result;
      if (this.position > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Object next() {
      int current = this.position;
      // Returns the element at position and advances position by one; once position reaches size,
      // NoSuchElementException is thrown.
      if (current < this.size) {
         Cursor currentCursor = this.cursor;
         this.position = current + 1;
         return this.readAt(currentCursor, current);
      } else {
         Exceptions.throwNoSuchElement();
         return null;
      }
   }

   public int nextIndex() {
      return this.position;
   }

   // The cursor only moves forward, so it is rewound and read up to the previous element.
   public Object previous() {
      // Worked example with position 3, so target is 2. The cursor is rewound and elements 0 and 1
      // are read and discarded.
      int target = this.position - 1;
      this.cursor.rewind(this.index);
      this.position = 0;

      int current;
      Cursor currentCursor;
      while(true) {
         current = this.position;
         currentCursor = this.cursor;
         if (current >= target) {
            break;
         }

         this.position = current + 1;
         this.readAt(currentCursor, current);
      }

      // Element 2 is read as the result. The cursor is then rewound and elements 0 and 1 are
      // replayed so that it sits before element 2 again. Position ends at 2, so a following next()
      // returns the same element.
      this.position = current + 1;
      Object result = this.readAt(currentCursor, current);
      this.cursor.rewind(this.index);
      for (int i = 0; i < target; i++) {
         this.position = i + 1;
         this.readAt(this.cursor, i);
      }

      this.position = target;
      return result;
   }

   public int previousIndex() {
      return this.position - 1;
   }

   public void remove() {
      throw new UnsupportedOperationException();
   }

   public void set(Object element) {
      throw new UnsupportedOperationException();
   }

   public abstract Object readAt(Cursor cursor, int position);
}
