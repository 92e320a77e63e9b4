/*
 * Static pass-throughs to PlatformShaders for composed, image, linear-gradient and radial-gradient
 * shaders.
 */
package unnamed;

import android.graphics.Shader;

import java.util.List;

public abstract class ShaderFactory {

    public static final Shader composeShaders(Shader shader1, Shader shader2, int blendMode) {
        return PlatformShaders.composeShader(shader1, shader2, blendMode);
    }

    public static final Shader createShader(ImageSource tileMode, int colorRed, int pixelOffset) {
        return PlatformShaders.imageShader(tileMode, colorRed, pixelOffset);
    }

    /**
     * Default-argument entry point. Mask bit 2 replaces the second int and bit 4 replaces the
     * third with TileMode's default; mask 6 replaces both, and mask 0 keeps the caller's values.
     * The trailing Object is not read.
     */
    public static Shader createShaderDefaults(ImageSource tileMode, int colorRed, int pixelOffset, int mask, Object unused) {
        if ((mask & 2) != 0) {
            colorRed = TileMode.Companion.defaultMode();
        }

        if ((mask & 4) != 0) {
            pixelOffset = TileMode.Companion.defaultMode();
        }

        return createShader(tileMode, colorRed, pixelOffset);
    }

    public static final Shader createLinearGradient(long x0, long y0, List colorList, List offsetList, int horizontalGradientType) {
        return PlatformShaders.linearGradient(x0, y0, colorList, offsetList, horizontalGradientType);
    }

    public static final Shader createRadialGradient(long r0, float offsetX, List offsetY, List stops, int colorShader) {
        return PlatformShaders.radialGradient(r0, offsetX, offsetY, stops, colorShader);
    }
}
