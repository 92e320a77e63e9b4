/*
 * Singleton holding a default size of 50 and a default padding built from the pair 12 and 8, both
 * set once in the static initializer.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;

public final class DefaultSizes {
    public static final DefaultSizes INSTANCE = new DefaultSizes();
    public static final PaddingValues DEFAULT_SHAPE;
    public static final float DEFAULT_SIZE;

    static {
        DEFAULT_SIZE = 50.0F;
        DEFAULT_SHAPE = ComposeJava.paddingValues(12.0F, 8.0F);
    }

    public final float getSize() {
        return DEFAULT_SIZE;
    }
}
