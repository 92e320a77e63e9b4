/*
 * Base for char-valued entries that sort first by a sort-order rank and then by char value, while
 * equality and hashing use only the char value.
 */
package unnamed;

import com.google.common.primitives.Chars;
import com.google.common.primitives.Ints;

public abstract class AbstractCharValue implements CharValue {
    public int compareWith(Prioritized2 other) {
        // Rank is compared first, so a value with a lower getSortOrder sorts before every char
        // value; with equal ranks the cast requires other to be a CharValue.
        int compare = Ints.compare(getSortOrder(), other.getSortOrder());
        return compare != 0 ? compare : Chars.compare(getValue(), ((CharValue) other).getValue());
    }

    @Override
    public int getSortOrder() {
        return 3;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CharValue) && getValue() == ((CharValue) obj).getValue();
    }

    @Override
    public int hashCode() {
        // The char widens to its code, so equal chars give equal hashes, as equals requires.
        return getValue();
    }

    @Override
    public String toString() {
        return JsonEncoder.INSTANCE.serializeNumber(this);
    }

    @Override
    public int compareTo(Object obj) {
        return compareWith((Prioritized2) obj);
    }
}
