/*
 * Read access to an ordered series of ints, by position and by value.
 */
package unnamed;

public interface IntSequence {
   int size();

   int getAt(int index);

   int findIndex(int value);

   boolean contains(int value);
}
