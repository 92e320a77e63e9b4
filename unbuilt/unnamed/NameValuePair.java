/*
 * Pairs a non-null name with a non-null value. Sorting compares names first and breaks ties by
 * value type; equality and hashing combine both parts.
 */
package unnamed;

public final class NameValuePair implements Comparable {
	public final TypeRef name;
	public final TypedComparable value;

	public NameValuePair(TypeRef name, TypedComparable value) {
		// If NullErrors.fail returns, throw null still raises a NullPointerException, so a null
		// name or value never gets stored.
		if (name == null) {
			NullErrors.fail("name == null");
			throw null;
		}

		if (value == null) {
			NullErrors.fail("value == null");
			throw null;
		}

		this.name = name;
		this.value = value;
	}

	public int compareNameValue(NameValuePair other) {
		int result = name.compareWith(other.name);
		if (result != 0) {
			return result;
		}
		return value.compareByType(other.value);
	}

	public TypeRef getName() {
		return name;
	}

	@Override
	public int compareTo(Object other) {
		// An argument that is not a NameValuePair throws ClassCastException.
		NameValuePair nv = (NameValuePair) other;
		return compareNameValue(nv);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NameValuePair)) {
			return false;
		}

		NameValuePair nv = (NameValuePair) other;
		return name.equals(nv.name) && value.equals(nv.value);
	}

	public TypedComparable getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return (name.hashCode() * 31) + value.hashCode();
	}

	@Override
	public String toString() {
		// Shown as the name's display form, a colon, and the value's own toString.
		return name.toDisplayString() + ":" + value;
	}
}
