/*
 * Describes the stretch between two positions, taking its start and length from their offsets, and
 * exposes one cell built once from the source and resolver given at construction.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BoundedSegment extends Segment3 {
    public final Position start;
    public final Position end;
    public final Cell cell;

    public BoundedSegment(Position start, Position position, TextSource2 source, Position resolver) {
        this.start = start;
        this.end = position;
        this.cell = Cell.create(source, resolver);
    }

    @Override // unnamed.Segment3
    public int getLength() {
        // Offsets are read on every call rather than stored.
        return this.end.getOffset() - this.start.getOffset();
    }

    @Override // unnamed.Segment3
    public int getStartOffset() {
        return this.start.getOffset();
    }

    @Override // unnamed.Segment3
    public List getCells() {
        return Collections.unmodifiableList(Arrays.asList(this.cell));
    }
}
