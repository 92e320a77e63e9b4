/*
 * Holds one shared Paint2, made once in the static initializer with the default blend mode. It
 * also has a helper that appends a ShadowElement, built from layout params and a callback, to a
 * modifier chain.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class CoroutineScopesKt {
    public static final Paint2 defaultScope;

    static {
        Paint2 modifier = PaintFactory.create();
        modifier.setBlendMode(BlendModeConstants.Companion.defaultMode());
        defaultScope = modifier;
    }

    public static final Paint2 getDefaultScope() {
        return defaultScope;
    }

    public static final Modifier2 attachHandler(final Modifier2 receiver, final LayoutParams layoutParams, final Function0 function0) {
        // Calling getClass on each argument makes a null argument fail with NullPointerException
        // before any element is built.
        receiver.getClass();
        layoutParams.getClass();
        function0.getClass();
        return receiver.then(new ShadowElement(layoutParams, function0));
    }
}
