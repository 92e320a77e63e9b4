/*
 * Encodes draw ops with exactly two numeric arguments as a two-unit instruction, where the first
 * argument must fit a byte and the second a short. It is used through the single shared INSTANCE.
 * isCompatible decides whether an op qualifies, and compatibleRegisters reports for each argument
 * whether it fits. writeTo emits a unit built from the op and its first argument, followed by the
 * second argument as a short.
 */
package unnamed;

import java.util.BitSet;

public final class PairArgumentCodec extends Instruction3 {
    public static final Instruction3 INSTANCE;

    @Override
    public void writeTo(final CodeWriter writer, final DrawOp drawOp) {
        ValueArray drawOpArguments = drawOp.getArguments();
        // The short cast depends on the second argument fitting a short, which isCompatible
        // checks.
        Instruction3.write(writer, Instruction3.opcodeUnit(drawOp, drawOpArguments.getValue(0).getNumber()), (short)drawOpArguments.getValue(1).getNumber());
    }

    @Override
    public int codeSize() {
        return 2;
    }

    @Override
    public BitSet compatibleRegisters(final DrawOp drawOp) {
        ValueArray i = drawOp.getArguments();
        // Bit 0 records whether the first argument fits a byte and bit 1 whether the second fits a
        // short. When both fit, both bits are set.
        BitSet set = new BitSet(2);
        BitSet set1 = set;
        int n = 0;
        final boolean b = Instruction3.fitsInByte(i.getValue(0).getNumber());
        set1.set(n, b);
        BitSet set2 = set;
        int n2 = 1;
        final boolean b2 = Instruction3.fitsInShort(i.getValue(1).getNumber());
        set2.set(n2, b2);
        return set;
    }

    @Override
    public String argumentString(final DrawOp drawOp) {
        ValueArray drawOpArguments = drawOp.getArguments();
        return drawOpArguments.getValue(0).toDisplayString() + ", " + drawOpArguments.getValue(1).toDisplayString();
    }

    @Override
    public String commentString(final DrawOp drawOp, final boolean b) {
        // Returns no comment text whatever the flag is.
        return "";
    }

    @Override
    public boolean isCompatible(final DrawOp drawOp) {
        final ValueArray i = drawOp.getArguments();
        final int size = i.size();
        // Only SimpleDrawOp instances with exactly two arguments go on to the range checks.
        if (drawOp instanceof SimpleDrawOp && size == 2 && Instruction3.fitsInByte(i.getValue(0).getNumber())) {
            final int y = i.getValue(1).getNumber();
            if (Instruction3.fitsInShort(y)) {
                return true;
            }
        }
        return false;
    }

    static {
        INSTANCE = (Instruction3)new PairArgumentCodec();
    }
}
