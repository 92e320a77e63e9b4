/*
 * Graphics-related constants read once at class load from other singletons, together with small
 * helpers. parse builds a list through TextListBuilder and returns the shared empty list for null.
 * opaque forces alpha to 1.0, and sameChannels compares three channels of two packed colors.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class TextConstants {
    public static final int TYPE_B = TypeSetB.INSTANCE.getValue();
    public static final int TYPE_C = TypeSetC.INSTANCE.getValue();
    public static final int TYPE_D = BlendModeConstants.INSTANCE.getTransparent();
    public static final long TYPE_E = ColorDefaults.INSTANCE.getDefault();
    public static final int TYPE_F = StrokeDefaults.INSTANCE.getDefaultCap();
    public static final List EMPTY_LIST = CollectionsKt.emptyList();

    public static final int getTypeB() {
        return TYPE_B;
    }

    public static final int getTypeC() {
        return TYPE_C;
    }

    public static final List getEmptyList() {
        return EMPTY_LIST;
    }

    public static final List parse(String text) {
        // Null maps to the shared empty list instead of a newly built one.
        if (text == null) {
            return EMPTY_LIST;
        }
        return new TextListBuilder().append(text).build();
    }

    public static final boolean isTransparentOrNull(ColorFilter2 colorFilter) {
        if (colorFilter instanceof BlendModeFilter) {
            BlendModeFilter blendModeFilter = (BlendModeFilter) colorFilter;
            // A blend-mode filter counts only when its mode matches either the transparent mode or
            // the clear mode.
            return BlendModeConstants.isSameMode(blendModeFilter.getBlendMode(), BlendModeConstants.INSTANCE.getTransparent()) || BlendModeConstants.isSameMode(blendModeFilter.getBlendMode(), BlendModeConstants.INSTANCE.getClear());
        }
        // Any non-null filter that is not a BlendModeFilter returns false, and a null filter
        // returns true.
        return colorFilter == null;
    }

    public static final long opaque(long color) {
        // Returns the color unchanged when alpha is already exactly 1.0; otherwise it returns a
        // copy of the color with alpha set to 1.0.
        return ColorDefaults.getAlpha(color) == 1.0f ? color : ColorDefaults.copy$default(color, 1.0f, 0.0f, 0.0f, 0.0f, 14, (Object) null);
    }

    public static final boolean sameChannels(long color1, long color) {
        // Only channels A, B and C are compared, so two colors that differ only in other parts of
        // the packed long still count as the same.
        return ColorDefaults.getChannelA(color1) == ColorDefaults.getChannelA(color) && ColorDefaults.getChannelB(color1) == ColorDefaults.getChannelB(color) && ColorDefaults.getChannelC(color1) == ColorDefaults.getChannelC(color);
    }

    public static final int getTypeF() {
        return TYPE_F;
    }
}
