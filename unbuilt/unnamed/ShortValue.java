/*
 * Immutable holder for one short; of returns an existing ShortValue as it is and copies any other
 * ShortConstant into a new one.
 */
package unnamed;

/**
 * A short constant value.
 */
public class ShortValue extends AbstractShortValue implements ImmutableValue {
    public final short value;

    public static ShortValue of(ShortConstant from) {
        if (from instanceof ShortValue) {
            return (ShortValue) from;
        }
        return new ShortValue(from.getValue());
    }

    public ShortValue(short value) {
        this.value = value;
    }

    @Override
    public short getValue() {
        return value;
    }
}
