/*
 * Adds a magnifier element to a modifier chain only on Android API 28 and above, and leaves the
 * chain unchanged on older versions. Kotlin-style default-argument bridges fill in omitted
 * parameters before delegating. A shared property key and a NaN-aware float comparison sit
 * alongside.
 */
package unnamed;

import android.os.Build;

import kotlin.jvm.functions.Function1;

public abstract class MagnifierDefaults {
    public static final PropertyKey magnifierPositionKey = new PropertyKey("MagnifierPositionInRoot", null, 2, null);

    /**
     * Plain == is false when both values are NaN; this returns true for that case and otherwise
     * uses ==.
     */
    public static final boolean equalsWithNaN(float lhs, float rhs) {
        return (Float.isNaN(lhs) && Float.isNaN(rhs)) || lhs == rhs;
    }

    public static final PropertyKey getMagnifierPositionKey() {
        return magnifierPositionKey;
    }

    public static final boolean isAtLeastPie(int apiVersion) {
        return apiVersion >= 28;
    }

    /**
     * Mask bit 1 replaces apiVersion with the running device's Build.VERSION.SDK_INT; without it,
     * the passed value is tested.
     */
    public static boolean isSdkAtLeastPie$default(int apiVersion, int mask, Object marker) {
        if ((mask & 1) != 0) {
            apiVersion = Build.VERSION.SDK_INT;
        }
        return MagnifierDefaults.isAtLeastPie(apiVersion);
    }

    public static final Modifier2 magnifierModifier(Modifier2 modifier, Function1 sourceCenter, Function1 onSizeChanged, Function1 onCenterChanged, float zoom, boolean useTextDefault, long size, float cornerRadius, float elevation, boolean clippingEnabled, MagnifierConfig magnifierStyle) {
        Modifier2 modifier2;
        if (MagnifierDefaults.isSdkAtLeastPie$default(0, 1, null)) {
            MagnifierConfig activeMagnifierStyle;
            // A null style becomes MagnifierConfig.Companion.defaultConfig() before the element is
            // built.
            if (magnifierStyle == null) {
                activeMagnifierStyle = MagnifierConfig.Companion.defaultConfig();
            } else {
                activeMagnifierStyle = magnifierStyle;
            }
            modifier2 = modifier.then(new MagnifierModifierElement(sourceCenter, onSizeChanged, onCenterChanged, zoom, useTextDefault, size, cornerRadius, elevation, clippingEnabled, activeMagnifierStyle, null));
        } else {
            // Below API 28 every callback and setting is ignored and the input modifier comes back
            // as is.
            modifier2 = modifier;
        }
        return modifier2;
    }

    /**
     * Each set mask bit swaps one argument for its default. Bits 2 and 4 null the size and center
     * callbacks, 8 gives NaN zoom, 16 false, 32 an unspecified PackedSize, 64 and 128 unspecified
     * dp values, 256 turns clipping on and 512 gives a null style. Mask 520 (8 + 512) yields NaN
     * zoom and a null style, which becomes the default config on API 28 and above. Bit 1 is not
     * tested, so modifier and sourceCenter always pass through.
     */
    public static Modifier2 magnifierModifier$default(Modifier2 modifier, Function1 sourceCenter, Function1 onSizeChanged, Function1 onCenterChanged, float zoom, boolean useTextDefault, long size, float cornerRadius, float elevation, boolean clippingEnabled, MagnifierConfig magnifierStyle, int mask, Object marker) {
        Function1 sizeCallback = (mask & 2) != 0 ? null : onSizeChanged;
        Function1 centerCallback = (mask & 4) != 0 ? null : onCenterChanged;
        float zoomValue = (mask & 8) != 0 ? Float.NaN : zoom;
        boolean textDefault = (mask & 16) != 0 ? false : useTextDefault;
        long sizeValue = (mask & 32) != 0 ? PackedSize.Companion.unspecified() : size;
        float cornerRadiusValue = (mask & 64) != 0 ? DpUnit.Companion.unspecified() : cornerRadius;
        float elevationValue = (mask & 128) != 0 ? DpUnit.Companion.unspecified() : elevation;
        boolean clipping = (mask & 256) != 0 ? true : clippingEnabled;
        MagnifierConfig style = (mask & 512) != 0 ? null : magnifierStyle;
        return MagnifierDefaults.magnifierModifier(modifier, sourceCenter, sizeCallback, centerCallback, zoomValue, textDefault, sizeValue, cornerRadiusValue, elevationValue, clipping, style);
    }
}
