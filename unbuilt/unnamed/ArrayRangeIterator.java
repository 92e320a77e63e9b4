/*
 * Bidirectional iterator over a sequence stored as a trie of 32-element leaves plus a trailing
 * array. Positions below the trie's size are served by a TrieNodeIterator. Later positions index
 * the trailing array at the position minus that size. The inherited index tracks the overall
 * position and moves by one with every step, whichever part served the element.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class ArrayRangeIterator extends PositionedIterator
{

    public final Object[] array;
    public final TrieNodeIterator delegate;

    public ArrayRangeIterator(Object[] root, Object[] array, int offset, int size, int shift)
    {
        super(offset, size);
        this.array = array;

        // Rounds size-1 down to a multiple of 32 to get the count held in the trie; for size 70,
        // 69 & ~31 is 64, so the trailing array holds positions 64 to 69.
        int size32 = (size - 1) & ~31;

        // A starting offset past the trie is clamped to its end, so the delegate starts exhausted
        // and next reads from the trailing array.
        delegate = new TrieNodeIterator(root, RangesKt.coerceAtMost(offset, size32), size32, shift);
    }

    @Override
    public Object next()
    {
        checkHasNext();

        if(delegate.hasNext())
        {
            int nextIndex = getIndex();
            setIndex(nextIndex + 1);
            return delegate.next();
        } else
        {
            int nextIndex = getIndex();
            setIndex(nextIndex + 1);
            // The trailing array is indexed relative to the trie size: position 65 with a trie of
            // 64 reads array[1].
            return array[nextIndex - delegate.getSize()];
        }
    }

    @Override
    public Object previous()
    {
        checkHasPrevious();

        // Positions strictly past the trie size step back within the trailing array; at or below
        // it, the delegate steps back.
        if(getIndex() > delegate.getSize())
        {
            setIndex(getIndex() - 1);
            return array[getIndex() - delegate.getSize()];
        } else
        {
            int prevIndex = getIndex() - 1;
            setIndex(prevIndex);
            return delegate.previous();
        }
    }
}
