/*
 * Reports the display's corner radius to composable code in dp. getRoundedCorner only wraps
 * getSystemCornerRadius. That method reads context, density and root view from composition locals,
 * caches the pixel radius in the composer and converts it to dp on every call. The pixel value
 * comes from the window insets' rounded corner when that radius is positive, else from the
 * platform dimension resource, else zero.
 */
package unnamed;

import android.content.Context;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

public abstract class DisplayCorners {
    public static final boolean DEBUG = false;

    public static final boolean isDebug() {
        return DEBUG;
    }

    /**
     * The int argument is passed on only to tracing; getSystemCornerRadius is always called with
     * 0.
     */
    public static final float getRoundedCorner(ComposerHandle composer, int changed) {
        if (ComposeTracing.isTracing()) {
            ComposeTracing.traceStart(-1064012886, changed, -1, "top.yukonga.miuix.kmp.utils.getRoundedCorner (Utils.android.kt:26)");
        }
        float systemCornerRadius = getSystemCornerRadius(composer, 0);
        if (ComposeTracing.isTracing()) {
            ComposeTracing.traceEnd();
        }
        return systemCornerRadius;
    }

    public static final float getSystemCornerRadius(ComposerHandle composer, int changed) {
        if (ComposeTracing.isTracing()) {
            ComposeTracing.traceStart(1281743790, changed, -1, "top.yukonga.miuix.kmp.utils.getSystemCornerRadius (Utils.android.kt:31)");
        }
        Context context = (Context) composer.read(CompositionLocals2.getLocalContext());
        float density = ((UnitConverter) composer.read(CompositionLocalKeys.getLocalDensity())).getDensity();
        WindowInsets rootWindowInsets = ((View) composer.read(CompositionLocals2.getLocalView())).getRootWindowInsets();
        // both inputs are always checked so the composer records each of them
        boolean inputsChanged = composer.hasChanged(context) | composer.hasChanged(rootWindowInsets);
        Object cached = composer.getCachedValue();
        // The radius is recomputed only when context or insets changed or nothing is cached yet;
        // density is not an input, so it is applied after the cache.
        if (inputsChanged || cached == ComposerHandle.Companion.getEmpty()) {
            int bottomCornerRadius;
            // Insets are null before the view is attached, and the corner at position 3 can be
            // absent; both cases, like a zero radius, fall back to the resource.
            RoundedCorner roundedCorner = rootWindowInsets != null ? rootWindowInsets.getRoundedCorner(3) : null;
            if (roundedCorner != null) {
                Integer radius = Integer.valueOf(roundedCorner.getRadius());
                Integer positiveRadius = radius.intValue() > 0 ? radius : null;
                if (positiveRadius != null) {
                    bottomCornerRadius = positiveRadius.intValue();
                } else {
                    bottomCornerRadius = getBottomCornerRadius(context);
                }
            } else {
                bottomCornerRadius = getBottomCornerRadius(context);
            }
            cached = Integer.valueOf(bottomCornerRadius);
            composer.setCachedValue(cached);
        }
        // Example: a cached radius of 90 px at density 3.0 gives 30 dp.
        float radiusDp = DpUnit.of(((Number) cached).intValue() / density);
        if (ComposeTracing.isTracing()) {
            ComposeTracing.traceEnd();
        }
        return radiusDp;
    }

    public static final int getBottomCornerRadius(Context context) {
        // Looks up the platform's rounded_corner_radius_bottom dimen by name; an identifier of 0
        // means it is absent, and the radius is then 0.
        int identifier = context.getResources().getIdentifier("rounded_corner_radius_bottom", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static final Platform getPlatform() {
        return Platform.Android;
    }
}
