/*
 * A ranked entry ordered by the inherited comparison and then by key, and written out as a
 * separator, the key and a number its context selects.
 */
package unnamed;

import java.io.IOException;

public class SortableEntry extends RankedEntry {
   public final String key;
   public int value;
   public final EntryContext context;

   public String getKey() {
      return this.key;
   }

   public int getRank() {
      return this.rank();
   }

   public void setValue(int value) {
      this.value = value;
   }

   public SortableEntry(EntryContext context, int rank, String key) {
      super(rank);
      this.context = context;
      this.key = key;
   }

   @Override
   public int compareWith(RankedEntry other) {
      // Keys break ties only against another SortableEntry; a tie with any other RankedEntry stays
      // 0.
      int diff = super.compareWith(other);
      return diff == 0 && other instanceof SortableEntry
              ? this.key.compareTo(((SortableEntry)other).key)
              : diff;
   }

   @Override
   public int compareTo(Object other) {
      return this.compareWith((RankedEntry)other);
   }

   @Override
   public boolean equals(Object obj) {
      return !(obj instanceof SortableEntry) ? false : this.compareWith((RankedEntry)obj) == 0;
   }

   @Override
   public int hashCode() {
      return this.rank();
   }

   @Override
   public double getScore() {
      return 0.0;
   }

   @Override
   public boolean writeTo(EntryWriter writer) throws IOException {
      // 58 is the ':' separator
      writer.write(58);
      writer.write(this.key);
      // With useValue set, the number written is the one last given to setValue; otherwise the
      // rank is written, so entries of equal rank print the same number.
      if (this.context.useValue) {
         writer.writeNumber(this.value);
      } else {
         writer.writeNumber(this.getRank());
      }

      return true;
   }
}
