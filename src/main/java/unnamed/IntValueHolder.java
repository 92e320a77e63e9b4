/*
 * Read and write contract for a single int value kept by implementers.
 */
package unnamed;

public interface IntValueHolder {
   int getValue();

   void setValue(int value);
}
