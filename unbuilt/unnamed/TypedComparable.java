/*
 * Orders instances first by class name and then, within the same class, by the subclass's
 * compareSameType.
 */
package unnamed;

public abstract class TypedComparable implements ItemReference, Comparable {
    public final int compareByType(TypedComparable other) {
        Class c1 = this.getClass();
        Class c2 = other.getClass();
        // Objects of different classes never reach compareSameType, so each subclass compares only
        // against its own kind.
        return c1 != c2 ? c1.getName().compareTo(c2.getName()) : this.compareSameType(other);
    }

    @Override
    public int compareTo(Object other) {
        // The cast means that comparing with anything that is not a TypedComparable throws
        // ClassCastException.
        return compareByType((TypedComparable) other);
    }

    public abstract int compareSameType(TypedComparable other);

    public abstract boolean isEmpty();

    public abstract String getName();
}
