/*
 * Converts sizes between dp and sp for a font scale. It uses the curve from FontScaleLimits when
 * one exists for that scale, and plain division or multiplication otherwise.
 */
package unnamed;

public interface FontScaleConverter {
    float getFontScale();

    default long dpToSp(float value) {
        FontScaleLimits limits = FontScaleLimits.INSTANCE;
        if(!limits.hasConverter(this.getFontScale())) {
            // Linear case: at scale 2, a value of 20 becomes 10 sp.
            return TextUnitKt.getSp(value / this.getFontScale());
        }
        FontScaleCurve curve = limits.getConverter(this.getFontScale());
        // A null curve, even when hasConverter is true, falls back to the same linear division.
        return TextUnitKt.getSp((curve == null ? value / this.getFontScale() : curve.convertToSp(value)));
    }

    default float spToDp(long value) {
        if(!TextUnitTypes.equalsType(TextUnitPacked.getUnitType(value), TextUnitTypes.Companion.getSp())) {
            // Any unit other than sp is rejected before conversion starts.
            Checks.throwIllegalState("Only Sp can convert to Px");
        }
        FontScaleLimits limits = FontScaleLimits.INSTANCE;
        if(!limits.hasConverter(this.getFontScale())) {
            // Linear case: 10 sp at scale 1.5 gives 15 dp.
            return Dp.of(TextUnitPacked.getRawValue(value) * this.getFontScale());
        }
        FontScaleCurve curve = limits.getConverter(this.getFontScale());
        if(curve == null) {
            return Dp.of(TextUnitPacked.getRawValue(value) * this.getFontScale());
        }
        return Dp.of(curve.convertToPx(TextUnitPacked.getRawValue(value)));
    }
}
