/*
 * Gives values that wrap a short a fixed e() of 2, and orders, compares and hashes them by that
 * short. Ordering compares e() first and looks at getValue() only when the two e() values tie.
 */
package unnamed;

/**
 * Abstract implementation of {@link bca}.
 */
public abstract class AbstractShortValue implements bca {
    public int compareToValue(tr3 other) {
        int compare = Integer.compare(e(), other.e());
        if (compare != 0) {
            return compare;
        }
        return Short.compare(getValue(), ((bca) other).getValue());
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(Object other) {
        return compareToValue((tr3) other);
    }

    /** {@inheritDoc} */
    @Override
    public int e() {
        return 2;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object other) {
        // equals ignores e(), so any bca with the same short is equal. hashCode returns that same
        // short, so equal values hash alike.
        return (other instanceof bca) &&
                (getValue() == ((bca) other).getValue());
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        return getValue();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return e83.a.b(this);
    }
}
