/*
 * Holds a default color and border. It computes a scale that is 4 for the default scroll source
 * type and 1 otherwise, and builds an Android effect controller from composition locals.
 */
package unnamed;

import android.content.Context;

public abstract class UiDefaults {
    public static final long DEFAULT_COLOR = ColorFactory.fromArgb(4284900966L);
    public static final PaddingSpec DEFAULT_BORDER = PaddingFactory.createDefault(0.0F, 0.0F, 3, null);

    public static final float computeScale(int platform) {
        return ScrollSourceType.equalsValue(platform, ScrollSourceType.Companion.getDefault()) ? 4.0f : 1.0f;
    }

    /**
     * Returns null when no EffectConfig is provided in the composition, so the caller gets no
     * controller.
     */
    public static final EffectController createMagnifier(CompositionScope scope) {
        Context context = (Context) scope.read(CompositionLocals2.getLocalContext());
        UnitConverter converter = (UnitConverter) scope.read(CompositionLocalKeys.getLocalDensity());
        EffectConfig params = (EffectConfig) scope.read(EffectConfigLocals.getLocalConfig());
        if (params != null) {
            return new AndroidEffectController(context, converter, params.primaryValue(), params.secondaryValue(), null);
        }
        return null;
    }

    public static final float getScaleFactor(int platform) {
        return computeScale(platform);
    }
}
