/*
 * Boxes one packed int. The static helpers do equality, hashing and text on the raw int, and the
 * instance methods delegate to them, so code holding only the int gets the same results as a boxed
 * instance.
 */
package unnamed;

public final class PointerKeyboardModifiers {
  public final int packedValue;
  
  public PointerKeyboardModifiers(int packedValue) {
    this.packedValue = packedValue;
  }

  public static final PointerKeyboardModifiers box(int packedValue) {
    return new PointerKeyboardModifiers(packedValue);
  }

  public static int constructorImpl(int packedValue) {
    return packedValue;
  }

  /**
   * Returns false for null or any other type; otherwise the two packed ints must match exactly.
   */
  public static boolean equalsImpl(int packedValue, Object other) {
    if (!(other instanceof PointerKeyboardModifiers)) {
      return false;
    }
    return packedValue == ((PointerKeyboardModifiers) other).getPackedValue();
  }

  public static int hashCodeImpl(int packedValue) {
    return Integer.hashCode(packedValue);
  }

  /**
   * For packedValue 5 this yields "PointerKeyboardModifiers(packedValue=5)".
   */
  public static String toStringImpl(int packedValue) {
    return "PointerKeyboardModifiers(packedValue=" + packedValue + ")";
  }

  @Override
  public boolean equals(Object other) {
    return equalsImpl(packedValue, other);
  }
  
  public final int getPackedValue() {
    return packedValue;
  }

  @Override
  public int hashCode() {
    return hashCodeImpl(packedValue);
  }

  @Override
  public String toString() {
    return toStringImpl(packedValue);
  }
}
