/*
 * Rounds a float up to the nearest whole number and returns it as an int.
 */
package unnamed;

public abstract class FloatMath {
   public static final int ceilToInt(float value) {
      return (int)(float)Math.ceil(value);
   }
}
