/*
 * Base for double-holding values: ordering compares a type order of 17 first and then
 * Double.compare on the values, while equality and hashing use the raw bit pattern.
 */
package unnamed;

import com.google.common.primitives.Ints;

public abstract class AbstractDoubleValue
implements DoubleValue {
    public int compareValues(Prioritized2 other) {
        int result = Ints.compare(this.getTypeOrder(), other.getTypeOrder());
        if (result != 0) return result;
        // Reached only when type orders tie; Double.compare puts -0.0 before 0.0 and NaN after
        // every other value.
        return Double.compare(this.getValue(), ((DoubleValue)other).getValue());
    }

    @Override
    public int compareTo(Object object) {
        return this.compareValues((Prioritized2)object);
    }

    @Override
    public int getTypeOrder() {
        return 17;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal;
        block2 : {
            boolean isDoubleValue = object instanceof DoubleValue;
            equal = false;
            // Raw bits are compared, so 0.0 and -0.0 are unequal and two NaNs are equal only when
            // their bits match exactly, unlike ==.
            if (!isDoubleValue || Double.doubleToRawLongBits(this.getValue()) != Double.doubleToRawLongBits(((DoubleValue)object).getValue())) break block2;
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToRawLongBits(this.getValue());
        // Folds the 64 bits into 32 by XOR of the high and low halves, keeping hashes consistent
        // with the raw-bit equals.
        return (int)(bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return JsonEncoder.INSTANCE.serializeNumber(this);
    }
}
