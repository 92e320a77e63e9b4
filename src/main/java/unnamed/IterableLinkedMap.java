/*
 * Keeps entries in a doubly linked list in insertion order, with head and tail as its ends and
 * count as its size, while subclasses supply key lookup through findEntry. appendEntry links a new
 * entry at the tail. removeKey finds the entry, tells every iterator still in the registry about
 * it, and only then unlinks it, so each iterator can move off that node using its links. Equality,
 * hash and text form all walk the entries in ascending order.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class IterableLinkedMap implements Iterable<Map.Entry> {
   public IterableLinkedMap.Entry head;

   public IterableLinkedMap.Entry tail;
   /**
    * Registry of iterators to notify on removal; weak keys let an iterator that is no longer
    * referenced elsewhere be collected, and the Boolean value is never read here.
    */
   public final WeakHashMap<IterableLinkedMap.SupportRemove, Boolean> iterators = new WeakHashMap<IterableLinkedMap.SupportRemove, Boolean>();
   public int count = 0;

   public java.util.Map.Entry eldest() {
      return this.head;
   }

   public java.util.Map.Entry newest() {
      return this.tail;
   }

   /**
    * This iterator reads head and the next links live, so entries appended after it was created
    * are still visited.
    */
   public IterableLinkedMap.IteratorWithCursor iteratorWithAdditions() {
      IterableLinkedMap.IteratorWithCursor ascendingIterator = new IterableLinkedMap.IteratorWithCursor();
      this.iterators.put(ascendingIterator, false);
      return ascendingIterator;
   }

   @Override
   public Iterator<Map.Entry> iterator() {
      // The range is fixed at creation: entries appended later lie past the bound and are not
      // visited; on an empty map both ends are null and hasNext is false at once.
      IterableLinkedMap.AscendingIterator ascendingIterator = new IterableLinkedMap.AscendingIterator(this.head, this.tail);
      this.iterators.put(ascendingIterator, false);
      return ascendingIterator;
   }

   public Iterator<Map.Entry> descendingIterator() {
      IterableLinkedMap.DescendingIterator descendingIterator = new IterableLinkedMap.DescendingIterator(this.tail, this.head);
      this.iterators.put(descendingIterator, false);
      return descendingIterator;
   }

   /**
    * Appends with no check for an existing key, so a repeated key yields two entries; on an empty
    * list the new entry becomes both head and tail.
    */
   public IterableLinkedMap.Entry appendEntry(Object key, Object value) {
      IterableLinkedMap.Entry result = new IterableLinkedMap.Entry(key, value);
      this.count++;
      IterableLinkedMap.Entry last = this.tail;
      if (last == null) {
         this.tail = this.head = result;
         return result;
      } else {
         last.next = result;
         result.prev = last;
         this.tail = result;
         return result;
      }
   }

   public abstract IterableLinkedMap.Entry findEntry(Object key);

   public Object removeKey(Object key) {
      IterableLinkedMap.Entry entry = this.findEntry(key);
      if (entry == null) {
         return null;
      } else {
         this.count--;
         // Listeners run before the unlink below, while entry.prev and entry.next are still
         // intact; each iterator's onNodeRemoved reads them to move its position.
         if (!this.iterators.isEmpty()) {
            Iterator<IterableLinkedMap.SupportRemove> listeners = this.iterators.keySet().iterator();

            while(listeners.hasNext()) {
               IterableLinkedMap.SupportRemove iter = listeners.next();
               iter.onNodeRemoved(entry);
            }
         }

         IterableLinkedMap.Entry prev = entry.prev;
         IterableLinkedMap.Entry next = entry.next;
         if (prev != null) {
            prev.next = next;
         } else {
            this.head = next;
         }

         if (entry.next != null) {
            entry.next.prev = prev;
         } else {
            this.tail = prev;
         }

         // Clearing the links detaches the removed entry; an entry an iterator already returned
         // still keeps its key and value.
         entry.next = null;
         entry.prev = null;
         return entry.value;
      }
   }

   public int size() {
      return this.count;
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof IterableLinkedMap)) {
         return false;
      } else {
         IterableLinkedMap map = (IterableLinkedMap)other;
         // Sizes are compared first; the pairwise walk then requires both iterators to end
         // together, so equal maps hold equal entries in the same order.
         if (this.size() != map.size()) {
            return false;
         } else {
            Iterator<Map.Entry> iter1 = this.iterator();
            Iterator iter2 = map.iterator();

            while(iter1.hasNext() && iter2.hasNext()) {
               Map.Entry entry = iter1.next();
               Object next = iter2.next();
               if (entry == null && next != null || entry != null && !entry.equals(next)) {
                  return false;
               }
            }

            return !iter1.hasNext() && !iter2.hasNext();
         }
      }
   }

   @Override
   public int hashCode() {
      int h = 0;

      Map.Entry entry;
      // Sums the entry hashes, so the result does not depend on order, although equals does.
      for(Iterator iterator = this.iterator(); iterator.hasNext(); h += entry.hashCode()) {
         entry = (Map.Entry)iterator.next();
      }

      return h;
   }

   @Override
   public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("[");
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         b.append(((Map.Entry)iterator.next()).toString());
         if (iterator.hasNext()) {
            b.append(", ");
         }
      }

      b.append("]");
      return b.toString();
   }

   /**
    * Walks from a start entry up to an inclusive bound entry; subclasses choose the direction
    * through nextOf and prevOf.
    */
   public abstract static class ListIteratorBase extends IterableLinkedMap.SupportRemove implements Iterator {
      public IterableLinkedMap.Entry bound;
      public IterableLinkedMap.Entry nextNode;

      public ListIteratorBase(IterableLinkedMap.Entry start, IterableLinkedMap.Entry expectedEnd) {
         this.bound = expectedEnd;
         this.nextNode = start;
      }

      /**
       * If the removed entry is both the bound and the next entry, nothing is left to visit, so
       * both are cleared. A removed bound moves one step back toward the start, and a removed next
       * entry is skipped with advance, which still sees its links. Example: ascending over A, B, C
       * with next B, removing B sets next to C; removing C instead makes B the bound, so iteration
       * stops after B.
       */
      @Override
      public void onNodeRemoved(IterableLinkedMap.Entry entry) {
         if (this.bound == entry && entry == this.nextNode) {
            this.nextNode = null;
            this.bound = null;
         }

         if (this.bound == entry) {
            this.bound = prevOf(this.bound);
         }

         if (this.nextNode == entry) {
            this.nextNode = this.advance();
         }
      }

      public final IterableLinkedMap.Entry advance() {
         // Returns null once the entry just reached is the bound, or when there is no bound.
         return this.nextNode != this.bound && this.bound != null ? nextOf(this.nextNode) : null;
      }

      @Override
      public boolean hasNext() {
         return this.nextNode != null;
      }

      @Override
      public Map.Entry next() {
         IterableLinkedMap.Entry result = this.nextNode;
         this.nextNode = this.advance();
         return result;
      }

      public abstract IterableLinkedMap.Entry prevOf(IterableLinkedMap.Entry entry);

      public abstract IterableLinkedMap.Entry nextOf(IterableLinkedMap.Entry entry);
   }

   public static class DescendingIterator extends IterableLinkedMap.ListIteratorBase {
      public DescendingIterator(IterableLinkedMap.Entry start, IterableLinkedMap.Entry expectedEnd) {
         super(start, expectedEnd);
      }

      @Override
      public IterableLinkedMap.Entry nextOf(IterableLinkedMap.Entry entry) {
         return entry.prev;
      }

      @Override
      public IterableLinkedMap.Entry prevOf(IterableLinkedMap.Entry entry) {
         return entry.next;
      }
   }

   public static class AscendingIterator extends IterableLinkedMap.ListIteratorBase {
      public AscendingIterator(IterableLinkedMap.Entry start, IterableLinkedMap.Entry expectedEnd) {
         super(start, expectedEnd);
      }

      @Override
      public IterableLinkedMap.Entry nextOf(IterableLinkedMap.Entry entry) {
         return entry.next;
      }

      @Override
      public IterableLinkedMap.Entry prevOf(IterableLinkedMap.Entry entry) {
         return entry.prev;
      }
   }

   /**
    * Keeps only the last returned entry in cursor and reads head and the next links live. started
    * means nothing has been returned yet, or the cursor was removed with no entry before it, so
    * the next call begins at head.
    */
   public class IteratorWithCursor extends IterableLinkedMap.SupportRemove implements Iterator {
      public IterableLinkedMap.Entry cursor;
      public boolean started = true;

      @Override
      public boolean hasNext() {
         if (this.started) {
            return IterableLinkedMap.this.head != null;
         } else {
            return this.cursor != null && this.cursor.next != null;
         }
      }

      @Override
      public void onNodeRemoved(IterableLinkedMap.Entry entry) {
         // A removed cursor steps back to its predecessor, so the following next() returns the
         // entry that came after the removed one; with no predecessor the walk restarts from head.
         if (entry == this.cursor) {
            this.cursor = this.cursor.prev;
            this.started = this.cursor == null;
         }
      }

      @Override
      public Map.Entry next() {
         if (this.started) {
            this.started = false;
            this.cursor = IterableLinkedMap.this.head;
         } else {
            // Once no entry follows the cursor, cursor becomes null and next() keeps returning
            // null.
            IterableLinkedMap.Entry current = this.cursor;
            this.cursor = current != null ? current.next : null;
         }

         return this.cursor;
      }
   }

   public abstract static class SupportRemove {
      public abstract void onNodeRemoved(IterableLinkedMap.Entry entry);
   }

   /**
    * Key and value are fixed, and the links belong to the map. equals matches only this Entry type
    * and needs non-null keys and values, and setValue always throws.
    */
   public static class Entry implements java.util.Map.Entry {
      public final Object key;
      public final Object value;
      public IterableLinkedMap.Entry next;
      public IterableLinkedMap.Entry prev;

      public Entry(Object key, Object value) {
         this.key = key;
         this.value = value;
      }

      @Override
      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof IterableLinkedMap.Entry)) {
            return false;
         } else {
            IterableLinkedMap.Entry entry = (IterableLinkedMap.Entry)obj;
            return this.key.equals(entry.key) && this.value.equals(entry.value);
         }
      }

      @Override
      public int hashCode() {
         return this.key.hashCode() ^ this.value.hashCode();
      }

      @Override
      public String toString() {
         return this.key + "=" + this.value;
      }

      @Override
      public Object getKey() {
         return this.key;
      }

      @Override
      public Object getValue() {
         return this.value;
      }

      @Override
      public Object setValue(Object value) {
         throw new UnsupportedOperationException("An entry modification is not supported");
      }
   }
}
