/*
 * Builds a modifier that first clips content to its bounds and then appends a
 * SizeAnimationElement. That element receives the given animation spec, the top-start value from
 * ColorRef.Default and an optional update callback. The file also defines a packed unspecified
 * sentinel and a test against it.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class AnimationKt {

    /**
     * Sentinel for isSpecified; any value equal to it counts as unspecified.
     */
    public static final long UNSPECIFIED = PointerPosition.of(-9223372034707292160L);

    public static final Modifier2 animatedModifier(Modifier2 modifier2, FiniteAnimationSpec animationSpec, Function2 updateCallback) {
        // Clipping comes before the size animation in the chain, so animated content is cut at the
        // bounds.
        return ClipKt.clipToBounds(modifier2).then(new SizeAnimationElement(animationSpec, ColorRef.Default.getTopStart(), updateCallback));
    }

    public static final long getUnspecified() {
        return UNSPECIFIED;
    }

    public static final boolean isSpecified(long j) {
        return !PointerPosition.isEqual(j, UNSPECIFIED);
    }

    /**
     * Fills in defaults from the mask. Bit 0 replaces the spec with a spring built from 0, 400 and
     * the PointerPosition visibility threshold, and bit 1 sets the callback to null. For example,
     * a mask of 3 applies both, and a mask of 0 keeps both arguments.
     */
    public static Modifier2 animatedModifierWithDefaults(Modifier2 modifier2, FiniteAnimationSpec animationSpec, Function2 updateCallback, int i, Object obj) {
        if ((i & 1) != 0) {
            animationSpec = AnimationSpecKt.spring$default(0.0f, 400.0f, PointerPosition.box(VisibilityThresholdsKt.getVisibilityThreshold(PointerPosition.Companion)), 1, null);
        }
        if ((i & 2) != 0) {
            updateCallback = null;
        }
        return animatedModifier(modifier2, animationSpec, updateCallback);
    }
}
