/*
 * Tree node whose first added child is a counter cell, long when wide and int otherwise, holding
 * the size of the remaining children. writeTo lets the counter consume the chunk first, reads its
 * value, then hands a sub-chunk of that many units to every other child and advances the outer
 * chunk past it. updateSize goes the other way, storing the node's total size minus the counter's
 * size back into the counter.
 */
package unnamed;

public abstract class AbstractCountingNode
extends TreeNodeBase {
    public final Child counter;

    public AbstractCountingNode(int childCount, boolean wide) {
        // The extra slot accounts for the counter, which is added as a child right after.
        super(childCount + 1);
        this.counter = wide ? new LongCell() : new IntCell();
        this.addChild(this.counter);
    }

    @Override
    public void writeTo(ChunkReader chunkReader) {
        if (!chunkReader.isOpen()) {
            return;
        }
        Child counter = this.counter;
        counter.writeTo(chunkReader);
        // The long count is narrowed to int, so a value above Integer.MAX_VALUE keeps only its low
        // 32 bits.
        int count = (int)this.getCountValue();
        // A zero or negative count ends here with setCount(0): no child is visited and the chunk
        // is not advanced.
        if (count <= 0) {
            this.setCount(0);
            return;
        }
        this.setCount(count);
        ChunkReader subChunk = chunkReader.subChunk(count);
        for (Child child : this.getChildren()) {
            boolean isOther = child != counter;
            // Skips the counter itself, which already read its part from the outer chunk.
            if (!isOther) continue;
            child.writeTo(subChunk);
        }
        chunkReader.advance(count);
    }

    @Override
    public void updateSize() {
        // For example, a total size of 12 with a counter of size 4 stores 8.
        this.setCountValue(this.getSize() - this.counter.getSize());
    }

    public long getCountValue() {
        Child counter = this.counter;
        if (counter instanceof LongCell) {
            return ((LongCell)counter).getLongValue();
        }
        return ((IntCell)counter).get();
    }

    /**
     * Does nothing in this class; writeTo calls it with the decoded count, or with 0.
     */
    public void setCount(int count) {
    }

    public void setCountValue(long value) {
        Child counter = this.counter;
        if (counter instanceof LongCell) {
            ((LongCell)counter).setLongValue(value);
        } else {
            ((IntCell)counter).setValue((int)value);
        }
    }

    @Override
    public String toString() {
        return "size=" + this.counter;
    }
}
