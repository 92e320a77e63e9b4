/*
 * Buffer base set up with exactly eight new DefaultSlot instances, built before the superclass
 * constructor receives them.
 */
package unnamed;

public final class FixedSlotPool extends BufferBase {
    public FixedSlotPool(PoolConfig config) {
        super(config, createSlots());
    }

    private static Slot[] createSlots() {
        Slot[] slots = new Slot[8];

        for(int index = 0; index < 8; ++index) {
            slots[index] = new DefaultSlot();
        }

        return slots;
    }
}
