package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

/**
 * Keeps a list of int offsets indexed by line, plus a short most-recently-used list of
 * LineOffsetEntry objects keyed by line number. findEntry and getOrCreate reorder the entry list
 * so its front holds the least recently used entry. getOrCreate evicts from the front once the
 * list exceeds maxEntries. insertRange, removeRange and resize keep both structures in step when
 * lines are added or removed.
 */
public final class LineOffsetCache {
    public final GrowableIntList lineOffsets;
    public final List entries;
    /**
     * Capacity of the entry list, 75 by default; it is enforced only when getOrCreate adds an
     * entry.
     */
    public int maxEntries;

    public LineOffsetCache() {
        this.lineOffsets = new GrowableIntList(0, 1, null);
        this.entries = new ArrayList();
        this.maxEntries = 75;
    }

    public final LineOffsetEntry findEntry(int line) {
        Object found = null;
        Iterator iterator = this.entries.iterator();
        // Linear scan that stops at the first entry with a matching line, leaving found null when
        // none matches.
        while(true) {
            if(iterator.hasNext()) {
                Object candidate = iterator.next();
                if(((LineOffsetEntry)candidate).getLine() != line) {
                    continue;
                }
                found = candidate;
            }
            break;
        }
        LineOffsetEntry entry = (LineOffsetEntry)found;
        if(entry != null) {
            // Move the entry to the end as most recently used
            this.entries.remove(entry);
            this.entries.add(entry);
        }
        return entry;
    }

    public final int getOffset(int line) {
        return this.lineOffsets.get(line);
    }

    public final LineOffsetEntry getOrCreate(int line) {
        LineOffsetEntry entry = this.findEntry(line);
        if(entry != null) {
            return entry;
        }
        // A new entry is created with null and 0L for its other constructor arguments; only the
        // line is meaningful here.
        LineOffsetEntry created = new LineOffsetEntry(line, null, 0L);
        this.entries.add(created);
        // With maxEntries 75, adding the 76th entry drops the one at index 0, which is the least
        // recently used.
        while(this.entries.size() > this.maxEntries && !this.entries.isEmpty()) {
            this.entries.remove(0);
        }
        return created;
    }

    public final void insertRange(int start, int end) {
        if(start == end) {
            return;
        }
        int count = end - start;
        if(count == 1) {
            this.lineOffsets.insert(start, 0);
        }
        else {
            this.lineOffsets.addAll(start, new int[count]);
        }
        for(Object item: this.entries) {
            LineOffsetEntry entry = (LineOffsetEntry)item;
            if(entry.getLine() > start) {
                entry.setLine(entry.getLine() + count);
            }
        }
    }

    public static boolean isWithinRange(int start, int end, LineOffsetEntry entry) {
        int line = entry.getLine();
        return start <= line && line <= end;
    }

    public final void removeRange(int start, int end) {
        if(start == end) {
            return;
        }
        this.lineOffsets.removeRange(start, end);
        CollectionsKt.removeAll(this.entries, entry -> isWithinRange(start, end, (LineOffsetEntry)entry));
        for(Object item: this.entries) {
            LineOffsetEntry entry = (LineOffsetEntry)item;
            if(entry.getLine() > end) {
                entry.setLine(entry.getLine() - (end - start));
            }
        }
    }

    /**
     * Whether the list grows, shrinks or keeps its size, resize ends with every offset zeroed and
     * no cached entries. It therefore acts as a full reset at the new size.
     */
    public final void resize(int newSize) {
        int size = this.lineOffsets.size;
        if(size > newSize) {
            this.lineOffsets.removeRange(newSize, size);
        }
        else if(size < newSize) {
            for(int i = 0; i < newSize - size; ++i) {
                this.lineOffsets.add(0);
            }
        }
        Iterator iterator = RangesKt.until(0, this.lineOffsets.size).iterator();
        while(iterator.hasNext()) {
            this.lineOffsets.set(((IntIterator)iterator).nextInt(), 0);
        }
        this.entries.clear();
    }

    public final void setOffset(int line, int offset) {
        this.lineOffsets.set(line, offset);
    }
}
