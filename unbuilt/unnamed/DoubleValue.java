/*
 * Holds one double. from returns an existing DoubleValue unchanged and otherwise wraps the
 * source's current value.
 */
package unnamed;

public class DoubleValue extends BaseDoubleValue implements EncodedValue {
    public final double value;

    public DoubleValue(double d) {
        this.value = d;
    }

    public static DoubleValue from(DoubleSource d) {
        return d instanceof DoubleValue ? (DoubleValue) d : new DoubleValue(d.getValue());
    }

    @Override
    public double getValue() {
        return this.value;
    }
}
