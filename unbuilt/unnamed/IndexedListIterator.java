/*
 * Read-only ListIterator over size elements decoded one after another from a source that starts at
 * startIndex in a ByteReader. Subclasses decode one element in elementAt, which advances the
 * source past that element. next reads forward from the current offset. previous rewinds to the
 * start and decodes every earlier element again, so stepping back costs time linear in the
 * position. Every mutating operation throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public abstract class IndexedListIterator implements ListIterator
{
    public final int size;
    public int cursor;
    public final int startIndex;
    public ByteSource source;

    public IndexedListIterator(ByteReader byteReader, int startIndex, int size)
    {
        // The source begins at startIndex, which is also the offset previous rewinds to.
        this.source = byteReader.subReader(startIndex);
        this.startIndex = startIndex;
        this.size = size;
    }

    public abstract Object elementAt(ByteSource byteSource, int i);

    public int sourceIndex()
    {
        return this.source.getOffset();
    }

    @Override
    public void add(Object e)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext()
    {
        return cursor < size;
    }

    @Override
    public boolean hasPrevious()
    {
        return cursor > 0;
    }

    @Override
    public Object next()
    {
        if(cursor < size)
        {
            int index = cursor;
            cursor = index + 1;
            // Decodes at the source's current offset, so reads must stay in order for that offset
            // to match the cursor.
            return elementAt(source, index);
        } else Exceptions.throwNoSuchElement();
        return null; // make the compiler happy...
    }

    @Override
    public int nextIndex()
    {
        return cursor;
    }

    @Override
    public Object previous()
    {
        // For cursor 3, prevIndex is 2: elements 0 and 1 are decoded again to skip them, element 2
        // is decoded and returned, and the cursor ends at 2.
        int prevIndex = cursor - 1;

        // rewind to the start and read forward up to the previous element
        source.setOffset(this.startIndex);
        cursor = 0;

        while(cursor < prevIndex)
            elementAt(source, cursor++);

        int prevOffset = source.getOffset();
        Object result = elementAt(source, cursor);
        // Restoring the offset leaves the source at the start of the returned element, so the
        // following next returns it again, as ListIterator expects after previous.
        source.setOffset(prevOffset);
        return result;
    }

    @Override
    public int previousIndex()
    {
        return cursor - 1;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object e)
    {
        throw new UnsupportedOperationException();
    }
}
