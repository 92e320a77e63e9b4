/*
 * A LayoutElement that also exposes an integer child index.
 */
package unnamed;

public interface IndexedLayout extends LayoutElement {

    public int getChildIndex();
}
