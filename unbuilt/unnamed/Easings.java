/*
 * Exposes a sine easing function as a shared FloatEasing instance.
 */
package unnamed;

public abstract class Easings {

   public static final FloatEasing sineEase = Easings::easeInOutSine;

   /**
    * Computes sin(f·π/2): 0 gives 0, 0.5 gives about 0.707, 1 gives 1.
    */
   public static float easeInOutSine(float f) {
      return (float) Math.sin((float) ((double)f * 3.141592653589793D / (double)2.0F));
   }

   public static final FloatEasing getSineEase() {
      return sineEase;
   }
}
