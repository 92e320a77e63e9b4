/*
 * A chunk with a SpecChunk header and a child ObservableIntList sized from that header's entry
 * count. Flags are written to the header and also pushed to the entry list of a TypeListChunk
 * child. Size changes go through the int list, whose updateCount also runs when the chunk
 * executes. SpecFlag renders a flag byte as names joined by pipes.
 */
package unnamed;

public class EncodedMethodBuilder extends XmlChunk {
    public final ObservableIntList encoder;

    public EncodedMethodBuilder() {
        super(new SpecChunk(), 1);

        // Every SpecChunk cast in this class relies on the header passed to super here.
        encoder = new ObservableIntList(((SpecChunk) getHeader()).getEntryCount());
        addChild(encoder);

    }

    public void setSpecFlags(byte flags) {
        ((SpecChunk) getHeader()).getHeader().setFlags(flags);
        // The flags are also applied to the type list, so its entries carry the same flags.
        getTypeList().applyFlags(flags);
    }

    public EncodedLiteral getEntry(int index) {
        return getEncoder().getEntry(index);
    }

    @Override
    public void executeChunk() {
        encoder.updateCount();
    }

    public TypeListChunk findTypes() {
        return (TypeListChunk) findChild(TypeListChunk.class);
    }

    public EntryList getTypeList() {
        final TypeListChunk types = findTypes();
        if (types != null) {
            return types.getEntryList();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        EntryList list = getTypeList();
        // typesCount is appended only when a type list exists.
        if (list != null) {
            builder.append(", typesCount=");
            builder.append(list.size());
        }
        return builder.toString();
    }

    public ObservableIntList getEncoder() {
        return encoder;
    }

    public byte getSpecFlags() {
        return ((SpecChunk) getHeader()).getHeader().getFlags();
    }

    public int getSize() {
        return ((SpecChunk) getHeader()).getHeader().get();
    }

    public void setSize(int v) {
        // Updates the count at once instead of waiting for executeChunk.
        encoder.setCount(v);
        encoder.updateCount();
    }

    public enum SpecFlag {

        SPEC_PUBLIC((byte) 0x40), SPEC_STAGED_API((byte) 0x20);

        public final byte value;

        SpecFlag(byte value) {
            this.value = value;
        }

        public static String flagsToString(byte flagsValue) {
            final StringBuilder sb = new StringBuilder();
            // Masking to 0 to 255 stops bytes such as 0x80 from sign-extending to a negative int.
            int left = (int) flagsValue & 0xff;
            boolean appendPipe = false;
            int recreate = 0;
            for (SpecFlag flag: values()) {
                int fl = (int) flag.value & 0xff;
                // A flag matches only when all of its bits are set.
                if ((fl & left) == fl) {
                    if (appendPipe) {
                        sb.append('|');
                    }
                    sb.append(flag);
                    recreate |= fl;
                    appendPipe = true;
                }
            }
            // Leftover bits cause the whole byte to be appended, not just the leftover bits. For
            // example 0x41 gives SPEC_PUBLIC| followed by the formatted 0x41, while 0x00 gives an
            // empty string.
            if (recreate != left) {
                if (appendPipe) {
                    sb.append('|');
                }
                sb.append(ErrorFormatter.formatByte((byte) left));
            }
            return sb.toString();
        }
    }
}
