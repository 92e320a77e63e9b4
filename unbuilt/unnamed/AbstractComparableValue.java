/*
 * Base for values ordered first by a type order and then by their wrapped value; equality and
 * hashing use only that value, and toString goes through the tree serializer.
 */
package unnamed;

public abstract class AbstractComparableValue
implements ComparableValue {
    /**
     * Compares type orders first; only on a tie is other cast to ComparableValue and the wrapped
     * values compared with compareWith.
     */
    public int compareValues(EncodedValue other) {
        int result = Integer.compare(this.getTypeOrder(), other.getTypeOrder());
        if (result != 0) return result;
        return this.getValue().compareWith(((ComparableValue)other).getValue());
    }

    @Override
    public int compareTo(Object object) {
        return this.compareValues((EncodedValue)object);
    }

    /**
     * Fixed at 26, so this kind sorts after any kind whose order is smaller.
     */
    @Override
    public int getTypeOrder() {
        return 26;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal;
        if (object instanceof ComparableValue) {
            equal = this.getValue().equals(((ComparableValue)object).getValue());
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return this.getValue().hashCode();
    }

    @Override
    public String toString() {
        return TextSerializer.INSTANCE.serializeTree(this);
    }
}
