/*
 * Gives named values a natural order, by name and then by value, and builds equals and hashCode
 * from the same two parts. nameComparator orders by name alone.
 */
package unnamed;

import java.util.Comparator;

public abstract class NamedValue2 implements NamedValue {
    public static final Comparator<NamedValue> nameComparator = new Comparator<>() {
        @Override
        public int compare(NamedValue first, NamedValue second) {
            return first.getName().compareTo(second.getName());
        }
    };

    public int compareByNameThenValue(NamedValue other) {
        int nameCompare = getName().compareTo(other.getName());

        if (nameCompare != 0) {
            return nameCompare;
        }

        // When names tie, the order falls to the values' own compareTo.
        return getValue().compareTo(other.getValue());
    }

    @Override
    public int compareTo(Object o) {
        return compareByNameThenValue((NamedValue) o);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof NamedValue)) {
            return false;
        }

        NamedValue other = (NamedValue) o;
        return getName().equals(other.getName()) &&
                getValue().equals(other.getValue());
    }

    @Override
    public int hashCode() {
        // Folds the name hash and then the value hash with multiplier 31; for example, hashes 1
        // and 2 give 31*1+2 = 33.
        int hash = 0;
        hash = (hash * 31) + getName().hashCode();
        hash = (hash * 31) + getValue().hashCode();
        return hash;
    }
}
