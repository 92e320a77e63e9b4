package unnamed;

import io.github.rosemoe.oniguruma.OnigNative;

public abstract class OnigNativeLoader {

    /**
     * Starts true; checkAvailable never updates it.
     */
    public static boolean available = true;

    // Calls a harmless native method to find out whether the native library can be used.
    public static boolean checkAvailable() {
        // Catches Throwable so that linkage errors count as unavailable.
        try {
            OnigNative.releaseRegex(0L);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isAvailable() {
        return available;
    }

}
