package unnamed;

import android.graphics.RenderEffect;

public final class RenderEffectWrapper extends CachedRenderEffect {
    public final RenderEffect renderEffect;

    /**
     * createRenderEffect returns the held effect and never builds a new one.
     */
    public RenderEffectWrapper(RenderEffect renderEffect) {
        super();
        this.renderEffect = renderEffect;
    }

    @Override
    public RenderEffect createRenderEffect() {
        return this.renderEffect;
    }
}
