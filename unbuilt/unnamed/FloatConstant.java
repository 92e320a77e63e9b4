package unnamed;

/**
 * Float constant held as its raw 32-bit pattern, so values are built from bits, not from a float.
 */
public final class FloatConstant extends Value4 {
    /**
     * Shared constants for 0, 1 and 2, each made from that float's bit pattern.
     */
    public static final FloatConstant ZERO = fromBits(Float.floatToIntBits(0.0f));
    public static final FloatConstant ONE = fromBits(Float.floatToIntBits(1.0f));
    public static final FloatConstant TWO = fromBits(Float.floatToIntBits(2.0f));

    public FloatConstant(int i) {
        super(i);
    }

    public static FloatConstant fromBits(int i) {
        return new FloatConstant(i);
    }

    @Override
    public String toDecimalString() {
        // Decodes the bits back to a float first; the bits of 2.0f give "2.0".
        return Float.toString(Float.intBitsToFloat(getBits()));
    }

    @Override
    public RegisterMapper getType() {
        return RegisterMapper.FLOAT;
    }

    @Override
    public String getTypeName() {
        return "float";
    }

    @Override // java.lang.Object
    public String toString() {
        int bits = getBits();
        // Shows both the hex form of the raw bits and the decoded float, so bit patterns decoding
        // to the same text stay distinguishable.
        return "float{0x" + HexFormat.toHex(bits) + " / " + Float.intBitsToFloat(bits) + "}";
    }
}
