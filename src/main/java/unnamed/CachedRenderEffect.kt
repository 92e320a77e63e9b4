package unnamed

import android.graphics.RenderEffect

/**
 * Creates a [RenderEffect] on first use and reuses it afterwards.
 */
abstract class CachedRenderEffect {
    private var cachedEffect: RenderEffect? = null
    val renderEffect: RenderEffect
        get() {
            // The effect is created on the first read and the cached one returned afterwards.
            // Access is not synchronized.
            var effect = cachedEffect
            if (effect == null) {
                effect = createRenderEffect()
                cachedEffect = effect
            }
            return effect
        }

    abstract fun createRenderEffect(): RenderEffect
}
