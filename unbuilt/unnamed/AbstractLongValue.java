/*
 * Base for long-valued entries that sort by rank and then by long value, with equality and hashing
 * based on the long alone.
 */
package unnamed;

public abstract class AbstractLongValue implements LongValue {
    public int compareWith(EncodedValue encodedValue) {
        int compare = Integer.compare(getSortOrder(), encodedValue.getSortOrder());
        // With equal ranks the argument must be a LongValue, or the cast fails.
        return compare != 0 ? compare : Long.compare(getValue(), ((LongValue) encodedValue).getValue());
    }

    @Override
    public int getSortOrder() {
        return 6;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LongValue) && getValue() == ((LongValue) obj).getValue();
    }

    @Override
    public int hashCode() {
        long value = getValue();
        // Mixes the low and high 32-bit halves: value 1 gives 1*31 + 0 = 31, while 1L<<32 gives
        // 0*31 + 1 = 1.
        return (((int) value) * 31) + ((int) (value >>> 32));
    }

    @Override
    public String toString() {
        return TextSerializer.INSTANCE.serializeTree(this);
    }

    @Override
    public int compareTo(Object obj) {
        return compareWith((EncodedValue) obj);
    }
}
