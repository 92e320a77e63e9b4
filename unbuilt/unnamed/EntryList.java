/*
 * Reads a run of typed rows from a ChunkReader and keeps one width byte consistent across the
 * owner, this list and its rows. readFrom calls readEntry until it rejects a chunk or stops
 * advancing. resolveWidth prefers the owner's value, then the local field, then the first row with
 * a nonzero kind, and newEntry stamps the result onto each new Row. The cache map is reset after
 * reads and on every change.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Predicate;

public class EntryList extends ElementList implements Comparator {
   public byte width;
   /**
    * Only ever set to null in the shown code; it is cleared after reads, block changes and change
    * notifications.
    */
   public Map cache;

   /**
    * Null when there is no enclosing tqa element, which leaves width resolution to local data.
    */
   private EncodedMethodBuilder findOwnerInfo() {
      tqa owner = (tqa)this.findElement(tqa.class);
      return owner != null ? owner.l1() : null;
   }

   @Override
   public void onBlocksChanged() {
      this.cache = null;
   }

   @Override
   public void readFrom(ChunkReader reader) {
      boolean more = true;

      // keep reading type chunks until one is rejected or consumes nothing
      while(more) {
         more = this.readEntry(reader);
      }

      this.cache = null;
   }

   @Override
   public int compare(Object a, Object b) {
      return this.compareEntries((Row)a, (Row)b);
   }

   public int compareEntries(Row a, Row b) {
      return a.compareEntries(b);
   }

   public int maxSize() {
      int max = 0;

      for (Row row : (Iterable<Row>) this) {
         int size = row.getEntries().size();
         if (size > max) {
            max = size;
         }
      }

      return max;
   }

   /**
    * A width found on a row is written back to the owner and stored in width, so later calls stop
    * at an earlier check. Returns 0 when every source is zero, for example an empty list with no
    * owner.
    */
   public byte resolveWidth() {
      EncodedMethodBuilder owner = this.findOwnerInfo();
      if (owner != null) {
         byte ownerWidth = owner.getSpecFlags();
         if (ownerWidth != 0) {
            return ownerWidth;
         }
      }

      byte localWidth = this.width;
      if (localWidth != 0) {
         return localWidth;
      } else {
         for (Row row : (Iterable<Row>) this) {
            if (row != null) {
               byte kind = row.getKind();
               if (kind != 0) {
                  if (owner != null) {
                     owner.setSpecFlags(kind);
                  }

                  this.width = kind;
                  return kind;
               }
            }
         }

         return 0;
      }
   }

   @Override
   public Row newEntry() {
      byte kind = this.resolveWidth();
      Row entry = new Row();
      entry.setKind(kind);
      return entry;
   }

   public final boolean readEntry(ChunkReader reader) {
      ChunkHeader header = reader.u();
      if (header == null) {
         return false;
      } else if (header.j1() != ChunkType.TYPE) {
         return false;
      } else {
         TypeChunk chunk = TypeChunk.I1(reader);
         // A chunk whose C1 value differs from a known nonzero width ends the read loop; a width
         // of 0 accepts any chunk.
         byte expectedWidth = this.resolveWidth();
         if (expectedWidth != 0 && chunk.C1().get() != expectedWidth) {
            return false;
         } else {
            int start = reader.getPosition();
            ((Row)this.appendNew()).readFrom(reader);
            int end = reader.getPosition();
            // Returning false when the reader did not advance keeps readFrom from looping forever.
            return end > start;
         }
      }
   }

   public boolean isEmpty() {
      // Null rows are skipped, so a list holding only null or empty rows counts as empty.
      for (Row row : (Iterable<Row>) this.defaultIterable()) {
         if (row != null && !row.isEmpty()) {
            return false;
         }
      }

      return true;
   }

   public void removeEmpty() {
      this.removeIf((Predicate<Row>) Row::isEmpty);
   }

   public void propagateSize(int size) {
      for (Row row : (Iterable<Row>) this) {
         // Flagged rows keep their current index.
         if (!row.isFlagged()) {
            row.setIndex(size);
         }
      }
   }

   public void setWidthAll(byte width) {
      this.width = width;

      for (Row row : (Iterable<Row>) this) {
         row.setKind(width);
      }
   }

   @Override
   public void notifyChanged() {
      super.notifyChanged();
      this.cache = null;
   }
}
