/*
 * Comparable base with a fixed priority of 30 that orders by priority; any PrioritySource counts
 * as equal, and all instances hash to 0 to match.
 */
package unnamed;

import com.google.common.primitives.Ints;

public abstract class PriorityBase implements PrioritySource {
    /**
     * Ints.compare returns a negative, zero or positive result; for example, 30 against 40 gives a
     * negative value.
     */
    public int compareByPriority(Prioritized2 rhs) {
        return Ints.compare(getPriority(), rhs.getPriority());
    }

    @Override
    public int compareTo(Object o) {
        return compareByPriority((Prioritized2) o);
    }

    @Override
    public int getPriority() {
        return 30;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PrioritySource;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return JsonEncoder.INSTANCE.serializeNumber(this);
    }
}
