/*
 * Helpers for a drawable's intrinsic size as a packed long, and for a main-thread Handler created
 * on first use. Width and height are packed as floats through PackedOffsets.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class DrawableSizes {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so concurrent first calls could each build a
     * Handler.
     */
    public static final Lazy mainHandler$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, DrawableSizes::createMainHandler);
    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static final long getDrawableSize(Drawable drawable) {
        return computeDrawableSize(drawable);
    }

    public static final Handler getMainHandler() {
        return obtainMainHandler();
    }

    public static final long computeDrawableSize(Drawable drawable) {
        if (drawable.getIntrinsicWidth() < 0 || drawable.getIntrinsicHeight() < 0) {
            // Drawable reports a negative intrinsic dimension when it has none, so either one
            // being negative yields the Unspecified size instead of packed values.
            return SizeFactory.Companion.getUnspecified();
        }
        return PackedOffsets.packFloats(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static final Handler obtainMainHandler() {
        return (Handler) mainHandler$delegate.getValue();
    }
}
