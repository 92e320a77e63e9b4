/*
 * Orders encoded values first by type id and then by their wrapped values, while equality, hashing
 * and toString depend only on the wrapped value and the shared TextSerializer.
 */
package unnamed;

public abstract class AbstractTypedValue2 implements ValueHolder2 {
    public int compareByTypeThenValue(EncodedValue other) {
        int typeCompare = Integer.compare(getTypeId(), other.getTypeId());
        if (typeCompare != 0) {
            return typeCompare;
        } else {
            // Reached only when the type ids match; the cast assumes other is a ValueHolder2 and
            // throws ClassCastException otherwise.
            return getValue().compareValue(((ValueHolder2) other).getValue());
        }
    }

    @Override
    public int getTypeId() {
        return 27;
    }

    @Override
    public int compareTo(Object o) {
        return compareByTypeThenValue((EncodedValue) o);
    }

    /**
     * The type id is ignored here, so holders with equal values are equal even when compareTo
     * would order them apart by type.
     */
    public boolean equals(Object o) {
        if (o instanceof ValueHolder2) {
            return getValue().equals(((ValueHolder2) o).getValue());
        }
        return false;
    }

    public int hashCode() {
        return getValue().hashCode();
    }

    public String toString() {
        return TextSerializer.INSTANCE.serializeTree(this);
    }
}
