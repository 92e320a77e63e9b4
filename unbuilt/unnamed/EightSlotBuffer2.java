/*
 * Builds a BufferBase with eight slots, each filled with its own new EmptySlot before the
 * superclass constructor receives the array.
 */
package unnamed;

public final class EightSlotBuffer2 extends BufferBase {
    public EightSlotBuffer2(Layout parent) {
        super(parent, createSlots());
    }

    private static Slot[] createSlots() {
        Slot[] result = new Slot[8];
        for (int index = 0; index < 8; index++) {
            result[index] = new EmptySlot();
        }
        return result;
    }
}
