/*
 * Declares a source that reports its length, its current position and whether it is exhausted.
 */
package unnamed;

public interface SeekableSource {
   long getLength();

   long getPosition();

   boolean isExhausted();
}
