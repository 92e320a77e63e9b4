/*
 * Serializes an attribute table as a single record of the form '#' then key=value; for each
 * selected index. write() chooses which indices to emit from writer.config.flags, and writeSet()
 * emits them in ascending index order. The encoder writes each key, and each AttributeValue writes
 * itself.
 */
package unnamed;

import java.io.IOException;
import java.util.BitSet;

public class AttributeWriter extends BaseWriter {
    public final AttributeEncoder writer;
    public final AttributeTable props;

    public AttributeWriter(AttributeEncoder writer, AttributeTable props, int flags) {
        super(flags);
        this.writer = writer;
        this.props = props;
    }

    public final void markChanged(BitSet modSet, int size) {
        for (int i = 0; i < size; i++) {
            // An index is marked only when its initial value differs from its current value by
            // equals().
            if (!props.initialValue(i).equals(props.value(i))) {
                modSet.set(i);
            }
        }
    }

    @Override
    public boolean write(EncoderOutput os) throws IOException {
        int mode = writer.config.flags;
        int size = props.size();
        BitSet modSet = new BitSet(size);

        // Bit 1 or bit 4 selects every index. Otherwise bit 16 selects only the changed values.
        // With none of these bits set the set stays empty, so writeSet writes nothing and returns
        // false.
        if ((mode & 1) != 0) {
            modSet.set(0, size);
        } else if ((mode & 4) != 0) {
            modSet.set(0, size);
        } else if ((mode & 16) != 0) {
            markChanged(modSet, size);
        }

        return writeSet(os, modSet);
    }

    // Writes '#' followed by "key=value;" for every selected index
    public final boolean writeSet(EncoderOutput os, BitSet modSet) throws IOException {
        int first = modSet.nextSetBit(0);
        // An empty selection writes nothing and returns false, so the caller can tell that no
        // record was emitted.
        if (first < 0) {
            return false;
        }

        // 0x23, 0x3D and 0x3B are the ASCII bytes '#', '=' and ';'. For example, indices {0, 2}
        // produce #k0=v0;k2=v2; with each key from writeKey and each value from writeTo.
        os.write(0x23);
        for (int i = first; i >= 0; i = modSet.nextSetBit(i + 1)) {
            AttributeValue attr = props.value(i);
            writer.writeKey(os, i);

            os.write(0x3D);
            attr.writeTo(os);

            os.write(0x3B);
        }

        return true;
    }

    @Override
    public double priority() {
        return 100.1d;
    }
}
