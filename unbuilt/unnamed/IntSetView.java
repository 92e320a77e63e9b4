/*
 * Copies the occupied entries of a PackedIntSet into an int array once, at construction.
 * Membership questions go to the set itself, and the iterator walks the copied array with each
 * value capped at a limit the caller gives.
 */
package unnamed;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

public final class IntSetView implements IntLookup {
    public final PackedIntSet bits;
    public final int[] values;

    /**
     * values is sized by bits.size() and filled in slot order. Each long in controlBytes packs
     * eight control bytes, read lowest byte first, and a byte below 128 marks an occupied slot
     * whose element is copied from elements[group * 8 + slot].
     */
    public IntSetView(PackedIntSet bits) {
        this.bits = bits;
        this.values = new int[bits.size()];
        int[] elements = bits.elements;
        long[] controlBytes = bits.controlBytes;
        // lastGroup is the next-to-last long, so the final long is never scanned; with fewer than
        // two longs the loop does not run.
        int lastGroup = controlBytes.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            int size = 0;
            // Copy the values of all occupied slots, reading eight control bytes per group.
            while (true) {
                long word = controlBytes[group];
                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                    // Gives 8 for groups before lastGroup and 7 for lastGroup itself. With group 2
                    // and lastGroup 5, ~(-3) is 2, which shifts to 0; with group 5, ~0 is -1,
                    // which shifts to 1.
                    int slotsInGroup = 8 - (~(group - lastGroup) >>> 31);
                    for (int slot = 0; slot < slotsInGroup; slot++) {
                        if ((0xffL & word) < 128L) {
                            this.values[size] = elements[(group << 3) + slot];
                            size++;
                        }
                        word >>= 8;
                    }
                    if (slotsInGroup != 8) {
                        return;
                    }
                }
                if (group == lastGroup) {
                    return;
                }
                group++;
            }
        }
    }

    @Override
    public boolean contains(int value) {
        return this.bits.contains(value);
    }

    @Override
    public IntIterator iterator(int bitNumLimit) {
        return new IntIterator() {
            public int index;

            @Override
            public boolean hasNext() {
                return this.index < IntSetView.this.getValues().length;
            }

            @Override
            public int nextInt() {
                if (this.index < IntSetView.this.getValues().length) {
                    return RangesKt.coerceAtMost(IntSetView.this.getValues()[this.index++], bitNumLimit);
                }
                return bitNumLimit;
            }
        };
    }

    public final int[] getValues() {
        return this.values;
    }
}
