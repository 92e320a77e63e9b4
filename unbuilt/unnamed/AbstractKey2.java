/*
 * Orders keys by priority first and by value only on a tie, while equals and hashCode use the
 * value alone, so keys with equal values are equal whatever their priority.
 */
package unnamed;

import com.google.common.primitives.Ints;

public abstract class AbstractKey2 implements Key {
    /**
     * other is also cast to Key for the value comparison, so an object that isn't one fails with
     * ClassCastException once priorities tie.
     */
    public int compareToKey(Prioritized2 other) {
        int priorityCmp = Ints.compare(this.getPriority(), other.getPriority());
        if (priorityCmp != 0) return priorityCmp;
        return this.getValue().compareWith(((Key) other).getValue());
    }

    @Override
    public int compareTo(Object other) {
        return this.compareToKey((Prioritized2) other);
    }

    @Override
    public int getPriority() {
        return 26;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Key) {
            return this.getValue().equals(((Key) other).getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getValue().hashCode();
    }

    @Override
    public String toString() {
        return JsonEncoder.INSTANCE.serializeNumber(this);
    }

}
