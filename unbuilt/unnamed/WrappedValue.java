/*
 * Holds a ValueReference; wrap reuses an existing WrappedValue and otherwise wraps
 * value.getValue() through ValueReference.of in a new instance.
 */
package unnamed;

public class WrappedValue extends BaseWrappedValue implements ValueWrapper {

    public final ValueReference value;

    public WrappedValue(ValueReference value) {
        this.value = value;
    }

    @Override
    public ValueReference getValue() {
        return value;
    }

    public static WrappedValue wrap(WrappableValue value) {
        if (value instanceof WrappedValue) {
            return (WrappedValue) value;
        } else {
            return new WrappedValue(ValueReference.of(value.getValue()));
        }
    }
}
