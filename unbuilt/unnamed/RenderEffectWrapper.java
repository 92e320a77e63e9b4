package unnamed;

import android.graphics.RenderEffect;

public final class RenderEffectWrapper extends CachedRenderEffect {
    public final RenderEffect renderEffect;

    /**
     * Passes null to the superclass; createRenderEffect returns the held effect and never builds a
     * new one.
     */
    public RenderEffectWrapper(RenderEffect renderEffect) {
        super(null);
        this.renderEffect = renderEffect;
    }

    @Override
    public RenderEffect createRenderEffect() {
        return this.renderEffect;
    }
}
