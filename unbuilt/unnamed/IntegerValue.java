package unnamed;

public class IntegerValue extends t50 implements b35 {
    /**
     * Standard constructor.
     *
     * @param value the value
     */
    public IntegerValue(int value) {
        this.value = value;
    }

    /**
     * Returns the given value itself if it already is an instance of this class,
     * otherwise a new instance of this class holding the same value.
     *
     * @param value the original
     * @return the "rewrapped" instance
     */
    public static IntegerValue fromValue(rj5 value) {
        // An existing instance is returned as is. Any other value is wrapped, and a null value
        // throws NullPointerException.
        if (value instanceof IntegerValue) {
            return (IntegerValue) value;
        }
        return new IntegerValue(value.getValue());
    }

    @Override
    public int getValue() {
        return value;
    }

    public final int value;
}
