/*
 * Presents an array of longs as an int sequence, reading each long through MeasureSpecPacker as a
 * first and second int. getAt returns the first int, and contains tests the lowest bit of the
 * second.
 */
package unnamed;

public class PackedLongIndex implements IntSequence {
    public long[] values;
    public int lastValue;

    public PackedLongIndex(long[] values, int lastValue) {
        this.values = values;
        this.lastValue = lastValue;
    }
    @Override
    public int size() {
        return this.values.length;
    }
    @Override
    public int getAt(int index) {
        return MeasureSpecPacker.unpackFirst(this.values[index]);
    }
    @Override
    public int findIndex(int value) {
        // Returns the first int of the next entry, or lastValue for the final index. For example,
        // with three entries findIndex(2) returns lastValue.
        return value == this.values.length - 1 ? this.lastValue : this.getAt(value + 1);
    }
    @Override
    public boolean contains(int i) {
        return (this.getLowInt(i) & 1) == 1;
    }
    public int getLowInt(int i) {
        return MeasureSpecPacker.unpackSecond(this.values[i]);
    }
}
