/*
 * Boxes a primitive int into a new BoxedInt on every call.
 */
package unnamed;

public abstract class BoxingFactory {
   public static final Object boxInt(int value) {
      return new BoxedInt(value);
   }
}
