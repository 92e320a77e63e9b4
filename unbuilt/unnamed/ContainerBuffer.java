/*
 * Builds a BufferContainer over the given storage buffer with eight newly created BasicSlotBuffer
 * slots.
 */
package unnamed;

public final class ContainerBuffer extends BufferContainer {

  public ContainerBuffer(StorageBuffer storageBuffer) {
    super(storageBuffer, containerBuffers());
  }
  /**
   * Each call creates a new array and new slots.
   */
  private static SlotBuffer[] containerBuffers() {
    SlotBuffer[] buffers = new SlotBuffer[8];
    for (int i = 0; i < 8; i++) {
      buffers[i] = new BasicSlotBuffer();
    }
    return buffers;
  }
}
