/*
 * Gives a list item an index that can be set only once, with -1 marking it unset. Reading it too
 * early reports through StateErrors.
 */
package unnamed;

public abstract class IndexedEntry extends ListItem {
   public int index = -1;

   public final int getIndex() {
      int current = this.index;
      if (current < 0) {
         StateErrors.fail("index not yet set");
         return 0;
      }

      return current;
   }

   public final boolean hasIndex() {
      return this.index >= 0;
   }

   public final String describeIndex() {
      // Renders the index in hex, e.g. 26 gives [1a] and an unset index prints as [ffffffff].
      return (new StringBuilder()).append('[').append(Integer.toHexString(this.index)).append(']').toString();
   }

   public final void setIndex(int index) {
      // Only the unset state accepts a value; a second call reports through StateErrors and keeps
      // the first index.
      if (this.index == -1) {
         this.index = index;
      } else {
         StateErrors.fail("index already set");
      }
   }
}
