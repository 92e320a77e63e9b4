/*
 * Forwards one flag to StaticLayout.Builder.setUseLineSpacingFromFallbacks on the given builder
 * through a static call; the INSTANCE singleton holds no state.
 */
package unnamed;

import android.text.StaticLayout;

public final class TextLayoutCompat {
    public static final TextLayoutCompat INSTANCE = new TextLayoutCompat();

    public static final void setUseLineSpacingFromFallbacks(StaticLayout.Builder staticLayoutBuilder, boolean useFallback) {
        staticLayoutBuilder.setUseLineSpacingFromFallbacks(useFallback);
    }
}
