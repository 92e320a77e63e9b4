/*
 * Contract for values that expose both an index and an offset.
 */
package unnamed;

public interface IndexedOffset {
   int getIndex();

   int getOffset();
}
