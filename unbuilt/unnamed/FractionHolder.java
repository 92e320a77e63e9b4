/*
 * Keeps a source, a maximum value and a float state created at 0. setFraction writes to that state
 * through setFloatRaw, and this class itself never reads source or maxValue.
 */
package unnamed;

public final class FractionHolder implements FractionSetter {
   public final FractionSource source;
   public final float maxValue;
   public final ProgressAnimator state;

   public FractionHolder(FractionSource source, float maxValue) {
      source.getClass();
      this.source = source;
      this.maxValue = maxValue;
      this.state = FloatStateFactory.create(0.0F);
   }

   public void setFraction(float fraction) {
      this.state.setFloatRaw(fraction);
   }
}
