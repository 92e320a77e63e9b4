/*
 * A Placeable whose measured size is packed from two ints, whose visitor does nothing, and which
 * returns Integer.MIN_VALUE for every alignment line.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class LongLiteralInstruction extends Placeable {
    public LongLiteralInstruction(int fieldHigh, int fieldLow) {
        long v = (long) fieldHigh << 32;
        // The mask stops a negative low half from sign-extending over the high bits; for example,
        // high 1 and low -1 pack to 0x1FFFFFFFF.
        v |= (long) fieldLow & 0xffffffffL;
        setMeasuredSize(PointerPosition.create(v));
    }

    @Override
    public void applyVisitor(long position, float layer, Function1 block) {

    }

    @Override
    public int getMinValue(AlignmentKey line) {
        return Integer.MIN_VALUE;
    }
}
