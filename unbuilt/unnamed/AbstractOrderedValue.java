/*
 * Base ordered value: compareTo casts its argument to Prioritized2 and defers to compareValues,
 * equality and hashing look only at getValue(), and toString delegates to the shared JSON
 * encoder's number serializer. getTypeOrder returns the fixed rank 22 unless a subclass overrides
 * it.
 */
package unnamed;

import com.google.common.primitives.Ints;

public abstract class AbstractOrderedValue implements OrderedValue {

  /**
   * Orders by type order first, then by the wrapped values.
   */
  public int compareValues(Prioritized2 other) {
    int result = Ints.compare(getTypeOrder(), other.getTypeOrder());
    if (result != 0) {
      return result;
    }

    // Reached only when both ranks are equal; the argument must then also be an OrderedValue, or
    // the cast throws ClassCastException.
    return getValue().compareWith(((OrderedValue) other).getValue());
  }

  @Override
  public int compareTo(Object other) {
    return compareValues((Prioritized2) other);
  }

  @Override
  public int getTypeOrder() {
    return 22;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof OrderedValue) {
      return getValue().equals(((OrderedValue) other).getValue());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return getValue().hashCode();
  }

  @Override
  public String toString() {
    return JsonEncoder.INSTANCE.serializeNumber(this);
  }
}
