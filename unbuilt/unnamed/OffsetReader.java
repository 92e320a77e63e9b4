/*
 * Extends ValueRange with opening a Placeable at a given offset.
 */
package unnamed;

public interface OffsetReader extends ValueRange {
   Placeable openAtOffset(long offset);
}
