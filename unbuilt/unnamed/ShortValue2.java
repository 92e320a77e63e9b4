package unnamed;

public final class ShortValue2 extends IntLiteral {
    /** {@code non-null;} class name used for human-oriented messages */
    private static final String TYPE_NAME = "short";

    /** {@code non-null;} zero instance of this class */
    public static final ShortValue2 ZERO = of((short) 0);

    public ShortValue2(short value) {
        super(value);
    }

    /**
     * Checks that the given {@code int} value fits in a {@code short} then
     * gets an instance.
     */
    public static ShortValue2 fromInt(int value) {
        // The cast round-trips only for -32768 to 32767; 40000 casts to -25536, which differs, so
        // it is rejected.
        short shortValue = (short) value;
        if (shortValue == value) {
            return of(shortValue);
        }
        Errors.throwIllegalArgument("bogus short value: ", value);
        // Reached only if the helper above returns instead of throwing.
        return null;
    }

    /** Gets an instance of this class. */
    public static ShortValue2 of(short value) {
        // Always allocates, so of((short) 0) is a different object from ZERO.
        return new ShortValue2(value);
    }

    /** {@inheritDoc} */
    @Override
    public String describe() {
        return Integer.toString(getRawValue());
    }

    /** {@inheritDoc} */
    @Override
    public ValueType getType() {
        return ValueType.SHORT;
    }

    /** {@inheritDoc} */
    @Override
    public String typeName() {
        return TYPE_NAME;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        int value = getRawValue();
        // Shows both forms, hex first and then decimal.
        return TYPE_NAME + '{' + "0x" + Hex.formatShort(value) +
                " / " + value + '}';
    }
}
