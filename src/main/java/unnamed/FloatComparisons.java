package unnamed;

/**
 * Utilities for comparing float values within a specified tolerance.
 */
public abstract class FloatComparisons {

  /**
   * Utility function to check if two floats are within a specified tolerance.
   *
   * @param v1 first float to compare
   * @param v2 second float to compare
   * @param tolerance maximum allowable delta for considering values almost equal.
   * @return true if the absolute difference between values is less than the tolerance.
   */
  public static boolean isWithinTolerance(float v1, float v2, float tolerance) {
    float delta = Math.abs(v1 - v2);
    // The comparison is strict: a delta equal to the tolerance fails, zero tolerance always fails,
    // and NaN inputs always give false. The sign of tolerance is ignored.
    return delta < Math.abs(tolerance);
  }
}
