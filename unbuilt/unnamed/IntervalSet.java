/*
 * Keeps intervals in insertion order, each with start at least 0 and end at least start. It
 * reports the smallest start and the largest end across all of them. Duplicates are allowed.
 * getMaxEnd and getMinStart read first(), so callers should check isNotEmpty before calling them.
 */
package unnamed;

public final class IntervalSet {
    public static final int STABILITY = ItemVector.STABILITY;
    /**
     * The backing vector starts with room for 16 intervals and a size of 0.
     */
    public final ItemVector intervals = new ItemVector(new Interval[16], 0);

    public static final class Interval {
        public final int start;
        public final int end;

        public Interval(int i, int i2) {
            this.start = i;
            this.end = i2;
            // A zero start and an empty interval both pass these checks, for example (0, 0) or (3,
            // 3).
            if (!(i >= 0)) {
                RangeChecks.fail("negative start index");
            }
            if (!(i2 >= i)) {
                RangeChecks.fail("end index greater than start");
            }
        }

        public final int getEnd() {
            return this.end;
        }

        public final int getStart() {
            return this.start;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Interval)) {
                return false;
            }
            Interval interval = (Interval) other;
            return this.start == interval.start && this.end == interval.end;
        }

        @Override
        public int hashCode() {
            // The hash is 31 * start + end, so (1, 2) hashes to 33, consistent with equals
            // comparing both bounds.
            return (Integer.hashCode(this.start) * 31) + Integer.hashCode(this.end);
        }

        @Override
        public String toString() {
            return "Interval(start=" + this.start + ", end=" + this.end + ')';
        }
    }

    public final Interval addInterval(int start, int end) {
        Interval interval = new Interval(start, end);
        this.intervals.add(interval);
        return interval;
    }

    public final int getMaxEnd() {
        // Seeded from the first interval, then every interval is compared, including the first.
        // For (2,5), (0,9) and (4,7), the result is 9.
        int end = ((Interval) this.intervals.first()).getEnd();
        ItemVector vector = this.intervals;
        // Reads the backing array directly, up to getSize, so spare slots beyond the size are
        // never touched.
        Object[] content = vector.content;
        int size = vector.getSize();
        for (int i = 0; i < size; i++) {
            Interval interval = (Interval) content[i];
            if (interval.getEnd() > end) {
                end = interval.getEnd();
            }
        }
        return end;
    }

    public final int getMinStart() {
        // Same scan as getMaxEnd, keeping the smallest start. For (2,5), (0,9) and (4,7), the
        // result is 0.
        int start = ((Interval) this.intervals.first()).getStart();
        ItemVector vector = this.intervals;
        Object[] content = vector.content;
        int size = vector.getSize();
        for (int i = 0; i < size; i++) {
            Interval interval = (Interval) content[i];
            if (interval.getStart() < start) {
                start = interval.getStart();
            }
        }
        // The constructor already rejects negative starts, so this check restates that rule for
        // the aggregated value.
        if (!(start >= 0)) {
            RangeChecks.fail("negative minIndex");
        }
        return start;
    }

    public final boolean isNotEmpty() {
        return this.intervals.getSize() != 0;
    }

    public final void removeInterval(Interval interval) {
        this.intervals.remove(interval);
    }
}
