/*
 * Supplies scroll factors, the menu-shortcut setting and per-device fling velocity limits from
 * ViewConfiguration. From API level 34 the fling limits come straight from the platform's
 * per-device methods. Below that level, the code first checks that the input device reports the
 * axis for the source. It then reads a platform dimen resource for the rotary case and otherwise
 * uses the general ViewConfiguration velocity. Unsupported input yields Integer.MIN_VALUE for the
 * maximum and Integer.MAX_VALUE for the minimum.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.ViewConfiguration;

public abstract class ViewConfigHelper {

    // resId -1: no platform resource applies, so the ViewConfiguration value is used
    public static int resolveFlingVelocity(Resources resources, int resId, ValueProvider fallbackProvider, int fallback) {
        // An id of 0 means getIdentifier found no such resource, and a negative pixel size is
        // rejected. Both fall back to the caller's sentinel rather than the ViewConfiguration
        // value, while a dimen of 120 px returns 120.
        if (resId != -1) {
            if (resId != 0) {
                int dimensionPixelSize = resources.getDimensionPixelSize(resId);
                if (dimensionPixelSize >= 0) {
                    return dimensionPixelSize;
                }
            }
            return fallback;
        }
        // Unboxes the provider's Integer; this branch covers every source and axis pair other than
        // the rotary one.
        return (Integer) fallbackProvider.get();
    }

    public static int getIdentifier(Resources resources, String resName, String defType) {
        // Looks the name up among the framework's own resources in the android package and returns
        // 0 when it is absent.
        return resources.getIdentifier(resName, defType, "android");
    }

    // rotary encoder source with the scroll axis
    public static int getMaxRotaryFlingResId(Resources resources, int source, int axis) {
        // Any other source or axis returns -1, so resolveFlingVelocity uses the general
        // ViewConfiguration value.
        if (source == 4194304 && axis == 26) {
            return getIdentifier(resources, "config_viewMaxRotaryEncoderFlingVelocity", "dimen");
        }
        return -1;
    }

    /**
     * Same pairing as the maximum, but it names the minimum-velocity dimen.
     */
    public static int getMinRotaryFlingResId(Resources resources, int source, int axis) {
        if (source == 4194304 && axis == 26) {
            return getIdentifier(resources, "config_viewMinRotaryEncoderFlingVelocity", "dimen");
        }
        return -1;
    }

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        return ScrollFactors.getScaledHorizontalScrollFactor(viewConfiguration);
    }

    public static int getMaximumFlingVelocity(Context context, ViewConfiguration viewConfiguration, int deviceId, int axis, int source) {
        // The ViewConfiguration overloads taking device, axis and source exist from this level, so
        // the fallback logic below is skipped.
        if (Build.VERSION.SDK_INT >= 34) {
            return FlingVelocity.getScaledMaximumFlingVelocity(viewConfiguration, deviceId, axis, source);
        }
        // An axis the device cannot report makes the maximum Integer.MIN_VALUE, below any real
        // velocity.
        if (!hasMotionRange(deviceId, axis, source)) {
            return Integer.MIN_VALUE;
        }
        Resources resources = context.getResources();
        // Trace: for the rotary source and axis, a found dimen returns its pixel size and a
        // missing one gives Integer.MIN_VALUE; any other source returns
        // getScaledMaximumFlingVelocity().
        return resolveFlingVelocity(resources, getMaxRotaryFlingResId(resources, source, axis), viewConfiguration::getScaledMaximumFlingVelocity, Integer.MIN_VALUE);
    }

    public static int getMinimumFlingVelocity(Context context, ViewConfiguration viewConfiguration, int deviceId, int axis, int source) {
        if (Build.VERSION.SDK_INT >= 34) {
            return FlingVelocity.getScaledMinimumFlingVelocity(viewConfiguration, deviceId, axis, source);
        }
        // Integer.MAX_VALUE as the minimum means no velocity can reach it.
        if (!hasMotionRange(deviceId, axis, source)) {
            return Integer.MAX_VALUE;
        }
        Resources resources = context.getResources();
        return resolveFlingVelocity(resources, getMinRotaryFlingResId(resources, source, axis), viewConfiguration::getScaledMinimumFlingVelocity, Integer.MAX_VALUE);
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        return ScrollFactors.getScaledVerticalScrollFactor(viewConfiguration);
    }

    /**
     * getDevice gives null for an unknown id, and getMotionRange gives null when the device lacks
     * that axis for that source; either one counts as unsupported.
     */
    public static boolean hasMotionRange(int deviceId, int axis, int source) {
        InputDevice device = InputDevice.getDevice(deviceId);
        return device != null && device.getMotionRange(axis, source) != null;
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration, Context context) {
        return MenuShortcuts.shouldShowMenuShortcutsWhenKeyboardPresent(viewConfiguration);
    }

    /**
     * Each nested class forwards a single ViewConfiguration call unchanged.
     */
    public abstract static class ScrollFactors {
        public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledHorizontalScrollFactor();
        }

        public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
            return viewConfiguration.getScaledVerticalScrollFactor();
        }
    }

    public abstract static class MenuShortcuts {
        public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration) {
            return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
    }

    /**
     * Uses the four-argument ViewConfiguration methods, which the outer getters call only when the
     * API level is 34 or higher.
     */
    public abstract static class FlingVelocity {
        public static int getScaledMaximumFlingVelocity(ViewConfiguration viewConfiguration, int deviceId, int axis, int source) {
            return viewConfiguration.getScaledMaximumFlingVelocity(deviceId, axis, source);
        }

        public static int getScaledMinimumFlingVelocity(ViewConfiguration viewConfiguration, int deviceId, int axis, int source) {
            return viewConfiguration.getScaledMinimumFlingVelocity(deviceId, axis, source);
        }
    }
}
