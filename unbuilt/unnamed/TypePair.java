/*
 * Pair of two nullable TypeRefs that behaves as a value. Ordering compares first and then second
 * through compareNullable, so null sorts lowest, and equals holds exactly when compareWith returns
 * 0. The factory of returns null instead of a pair whose two parts are both null, and toString
 * shortens to the first part's name when the second is absent.
 */
package unnamed;

public class TypePair implements Comparable {
    public final TypeRef first;
    public final TypeRef second;

    public TypePair(TypeRef typeRef, TypeRef typeRef2) {
        this.first = typeRef;
        this.second = typeRef2;
    }

    // Nulls sort before non-null values.
    public static int compareNullable(TypeRef typeRef, TypeRef typeRef2) {
        if (typeRef == typeRef2) {
            return 0;
        }
        if (typeRef == null) {
            return -1;
        }
        if (typeRef2 == null) {
            return 1;
        }
        return typeRef.compareWith(typeRef2);
    }

    public static TypePair of(TypeRef typeRef, TypeRef typeRef2) {
        if (typeRef == null && typeRef2 == null) {
            return null;
        }
        return new TypePair(typeRef, typeRef2);
    }

    public int compareWith(TypePair typePair) {
        int compareNullable = compareNullable(this.first, typePair.first);
        return compareNullable != 0 ? compareNullable : compareNullable(this.second, typePair.second);
    }

    @Override
    public int compareTo(Object obj) {
        return compareWith((TypePair) obj);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality follows compareWith rather than TypeRef.equals, so hashCode stays consistent
        // only if TypeRefs that compare as 0 also hash alike.
        return (obj instanceof TypePair) && compareWith((TypePair) obj) == 0;
    }

    public TypeRef getFirst() {
        return this.first;
    }

    public TypeRef getSecond() {
        return this.second;
    }

    @Override
    public int hashCode() {
        TypeRef typeRef = this.first;
        int i = 0;
        // For example, hashes 2 and 5 give 2*31+5 = 67, while a null first part with second hash 5
        // gives 5.
        int hashCode = (typeRef == null ? 0 : typeRef.hashCode()) * 31;
        TypeRef typeRef2 = this.second;
        if (typeRef2 != null) {
            i = typeRef2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        String str = "";
        // Examples: (A, null) prints A's display name, (null, null) prints an empty string, and
        // (null, B) prints "[|B]".
        if (this.first != null && this.second == null) {
            return this.first.getDisplayName();
        }
        if (this.first == null && this.second == null) {
            return str;
        }
        StringBuilder sb = new StringBuilder("[");
        TypeRef typeRef = this.first;
        sb.append(typeRef == null ? str : typeRef.getDisplayName()).append("|");
        TypeRef typeRef2 = this.second;
        return sb.append(typeRef2 != null ? typeRef2.getDisplayName() : str).append("]").toString();
    }
}
