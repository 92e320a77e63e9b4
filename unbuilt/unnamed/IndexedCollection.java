/*
 * Container contract that also reports its element count.
 */
package unnamed;

public interface IndexedCollection extends MutableContainer {
    int getSize();
}
