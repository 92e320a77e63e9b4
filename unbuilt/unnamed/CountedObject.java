/*
 * Source2 that also reports an integer count through getCount.
 */
package unnamed;

public interface CountedObject extends Source2 {
  int getCount();
}
