package unnamed;

/**
 * Implementation of {@link StringRefValue}.
 */
public class StringValue extends AbstractTypedValue implements StringRefValue {
    /**
     * the value
     */
    public final StringRef value;

    /**
     * Constructs an instance.
     *
     * @param value {@code non-null;} the value
     */
    public StringValue(StringRef value) {
        this.value = value;
    }

    /**
     * Returns an instance based on a parsed pre-existing instance.
     *
     * @param value {@code non-null;} the pre-existing instance
     * @return {@code non-null;} an appropriately-constructed instance
     */
    public static StringValue from(StringRefSource value) {
        // An existing StringValue is returned as is. Any other source is wrapped through
        // StringRef.of on its value.
        if (value instanceof StringValue)
            return (StringValue) value;

        return new StringValue(StringRef.of(value.getValue()));
    }

    @Override
    public StringRef getValue() {
        // Returns the stored reference, not a copy.
        return this.value;
    }

}
