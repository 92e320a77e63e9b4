/*
 * Fixed-size set view over length elements of a Table2, starting at offset. Iteration walks that
 * window with a CursorIterator and asks mapElement to turn each cursor position into an element,
 * while size just reports length.
 */
package unnamed;

import java.util.AbstractSet;

public abstract class SlicedSet extends AbstractSet {

    public final Table2 source;
    public final int offset;
    public final int length;

    public SlicedSet(Table2 source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public CursorIterator iterator() {
        return new CursorIterator(this.source, this.offset, this.length) {
            @Override
            public Object elementAt(Cursor elements, int index) {
                return SlicedSet.this.mapElement(elements, index);
            }
        };
    }

    @Override
    public int size() {
        return length;
    }

    /**
     * Subclasses decide what element each cursor position yields.
     */
    public abstract Object mapElement(Cursor value, int index);
}
