/*
 * A BufferBase created from the given spec and eight separate SimpleBufferSlot instances.
 */
package unnamed;

public final class EightSlotBuffer extends BufferBase {
    public EightSlotBuffer(final BufferSpec spec) {
        super(spec, new BufferSlot[] { new SimpleBufferSlot(), new SimpleBufferSlot(), new SimpleBufferSlot(), new SimpleBufferSlot(), new SimpleBufferSlot(), new SimpleBufferSlot(), new SimpleBufferSlot(), new SimpleBufferSlot() });
    }
}
