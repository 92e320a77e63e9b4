/*
 * A counted list of XmlResult entries whose length is mirrored into a count field. New entries
 * come from FdFactory, which sizes them from one provider. When reading, each entry is instead
 * sized from the position counter of the nearest XmlElement ancestor, and the reader steps forward
 * by that stride. Removal and sorting keep that ancestor's attribute, namespace and child counters
 * in step. Lookups search by name or by id.
 */
package unnamed;

import java.io.IOException;
import java.util.Comparator;

public class SlotList extends CountedList
{
    public SlotList(final IntProvider entrySize, final IntProvider count) {
        super((ElementFactory)new FdFactory(entrySize), count);
    }

    private XmlElement findManager() {
        // Callers use the result without a null check, so an XmlElement ancestor must exist
        // whenever they run.
        return (XmlElement)this.findAncestor((Class)XmlElement.class);
    }

    @Override
    public void readBody(final ChunkReader chunkReader) {
        final int value = this.getCountField().get();
        // Resizing first makes get(i) valid for every index below the stored count.
        this.ensureCapacity(value);
        if (value != 0) {
            final int value2 = this.findManager().getPositionCounter().get();
            for (int i = 0; i < value; ++i) {
                final XmlResult xmlResult = (XmlResult)this.get(i);
                xmlResult.setEntrySize(value2);
                // Seeking from the saved start by the stride skips any bytes the entry did not
                // read. For example, start 40 with stride 12 leaves the reader at 52, whatever
                // readFrom consumed.
                final int position = chunkReader.getPosition();
                xmlResult.readFrom(chunkReader);
                chunkReader.seek(position + value2);
            }
        }
    }

    @Override
    public void ensureCapacity(final int n) {
        // The count field changes only when the size does, so a call with the current size is a
        // no-op.
        if (n != this.size()) {
            this.getCountField().setValue(n);
            super.ensureCapacity(n);
        }
    }

    @Override
    public boolean sortBlocks(final Comparator comparator) {
        if (super.sortBlocks(comparator)) {
            // The ancestor's counters are flushed only when the base sort reports a change.
            this.findManager().flushCounters();
            return true;
        }
        return false;
    }

    public final CounterSlot findSlotOf(final XmlResult xmlResult) {
        final XmlElement attributeCounter = this.findManager();
        CounterSlot attributeCounter2 = attributeCounter.getAttributeCounter();
        // Checks the attribute, namespace and child counters in that order, comparing owners by
        // identity. Returns null when no counter owns the entry.
        if (attributeCounter2.getOwner() == xmlResult) {
            return attributeCounter2;
        }
        attributeCounter2 = attributeCounter.getNamespaceCounter();
        if (attributeCounter2.getOwner() == xmlResult) {
            return attributeCounter2;
        }
        attributeCounter2 = attributeCounter.getChildCounter();
        if (attributeCounter2.getOwner() == xmlResult) {
            return attributeCounter2;
        }
        return null;
    }

    public void removeFd(final XmlResult xmlResult) {
        super.onDetach(xmlResult);
        // Any counter that owned the removed entry is cleared before the entry is told it was
        // removed.
        final CounterSlot slotOf = this.findSlotOf(xmlResult);
        if (slotOf != null) {
            slotOf.setOwner(null);
        }
        xmlResult.onRemoved();
    }

    public XmlResult findByName(final String anObject) {
        if (anObject == null) {
            return null;
        }
        XmlResult element = null;
        for (int size = this.size(), i = 0; i < size; ++i) {
            final XmlResult element2 = (XmlResult)this.get(i);
            if (element2.hasName(anObject)) {
                // A match with id 0 is returned at once, otherwise the last match found is
                // returned.
                if (element2.getId() == 0) {
                    return element2;
                }
                element = element2;
            }
        }
        return element;
    }

    public void clear() {
        this.clear2();
        this.resetCount();
    }

    public XmlResult findById(final int n) {
        // Id 0 is never searched for and always gives null.
        if (n == 0) {
            return null;
        }
        for (int size = this.size(), i = 0; i < size; ++i) {
            final XmlResult element = (XmlResult)this.get(i);
            if (n == element.getId()) {
                return element;
            }
        }
        return null;
    }

    public void writeAll(final XmlWriter xmlWriter, final boolean b) throws IOException {
        // When the flag is set, the ancestor's counters are reset before each entry writes with
        // that same flag.
        if (b) {
            this.findManager().resetCounters();
        }
        for (int size = this.size(), i = 0; i < size; ++i) {
            ((XmlResult)this.get(i)).write(xmlWriter, b);
        }
    }

    public void sortDefault() {
        // Sorts with the comparator that puts nulls first.
        this.sortBlocks(Comparisons.getNullsFirst());
    }

    @Override
    public void onDetach(final Child child) {
        // A detach routed through this list goes through removeFd, so counter ownership is cleaned
        // up too.
        this.removeFd((XmlResult)child);
    }

    public static class FdFactory implements ElementFactory
    {
        public final IntProvider source;

        public FdFactory(final IntProvider source) {
            this.source = source;
        }

        @Override
        public XmlResult create() {
            final XmlResult xmlResult = new XmlResult();
            // Each new entry takes the provider's value at the moment it is created.
            xmlResult.setEntrySize(this.source.get());
            return xmlResult;
        }
    }
}
