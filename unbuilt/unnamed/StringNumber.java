/*
 * Implements a Number that keeps its original decimal text and parses it on each conversion.
 * intValue and longValue try fast primitive parsing first and fall back to BigDecimal parsing
 * through NumberParsing. Equality and hashing use the text, so different spellings of one value
 * are unequal. Serialization writes a BigDecimal in its place and refuses to read this class back.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;

public final class StringNumber extends Number {
    public final String value;

    public StringNumber(String value) {
        this.value = value;
    }

    private Object writeReplace() {
        // Serialized output holds a BigDecimal, so readers get that type instead of a
        // StringNumber.
        return toBigDecimal();
    }

    private void readObject(ObjectInputStream in) throws InvalidObjectException {
        // Direct deserialization is rejected, so a stream cannot produce a StringNumber.
        throw new InvalidObjectException("Deserialization is unsupported");
    }

    public final BigDecimal toBigDecimal() {
        return NumberParsing.parseBigDecimal(value);
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // ignored
        }
        try {
            // Text that fits a long but not an int is narrowed by the cast. Example: "3000000000"
            // becomes -1294967296.
            return (int) Long.parseLong(value);
        } catch (NumberFormatException e) {
            // ignored
        }
        return toBigDecimal().intValue();
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // ignored
        }
        return toBigDecimal().longValue();
    }

    @Override
    public float floatValue() {
        // Parses directly, with no fallback; text that Float.parseFloat rejects throws
        // NumberFormatException.
        return Float.parseFloat(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int hashCode() {
        // Based on the text, matching equals. For example, "1" and "1.0" are different keys.
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof StringNumber) {
            StringNumber other = (StringNumber) obj;
            return value.equals(other.value);
        }
        return false;
    }
}
