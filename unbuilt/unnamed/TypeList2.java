/*
 * Reads a block of handler entries from the data buffer at position index. The 32-bit value at
 * index is the size, and the 16-bit value at index + 4 is the next offset. The 16-bit value at
 * index + 6, added to offset, locates a SLEB128 count followed by the entries, which
 * ReaderBackedList decodes on demand.
 */
package unnamed;

import java.util.List;

public class TypeList2 extends Segment3 {
  public final int index;
  public final int offset;
  public final DexFile dexFile;

  public TypeList2(DexFile dexFile, int i, int offset) {
    this.dexFile = dexFile;
    this.index = i;
    this.offset = offset;
  }

  @Override
  public int getSize() {
    return dexFile.getDataBufferView().readSmallUint(index);
  }

  @Override
  public List getItems() {
    final ByteReader reader = dexFile.getDataBufferView()
                                  .readerAt((offset + dexFile.getDataBufferView()
                                                   .readUshort(index + 6)));
    int s = reader.readSleb128();
    // A positive s means exactly s typed entries and no catch-all.
    if (s > 0) {
      return new ReaderBackedList(dexFile.getDataBufferView(), reader.getOffset(), s) {
        @Override
        public TypedHandlerEntry readItem(ByteReader value, int index) {
          return new TypedHandlerEntry(dexFile, value);
        }
      };
    } else {
        // a non-positive size means the handlers end with a catch-all entry
        final int count = (s * -1) + 1;
      // For example, s = -2 gives count 3, so entries 0 and 1 are typed and entry 2 is the
      // catch-all, while s = 0 gives a single catch-all entry.
      return new ReaderBackedList(dexFile.getDataBufferView(), reader.getOffset(), count) {
        @Override
        public HandlerEntry readItem(ByteReader value, int index) {
          if (index == count - 1) {
            return new CatchAllHandlerEntry(value);
          }
          return new TypedHandlerEntry(dexFile, value);
        }
      };
    }
  }

  @Override
  public int getNextOffset() {
    return dexFile.getDataBufferView().readUshort(index + 4);
  }
}
