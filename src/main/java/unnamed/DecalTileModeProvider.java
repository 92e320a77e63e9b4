/*
 * Exposes Shader.TileMode.DECAL through one shared singleton, so callers read it with a single
 * method call.
 */
package unnamed;

import android.graphics.Shader;

// Provides the DECAL tile mode.
public final class DecalTileModeProvider {
    public static final DecalTileModeProvider INSTANCE = new DecalTileModeProvider();

    public final Shader.TileMode getDecalTileMode() {
        return Shader.TileMode.DECAL;
    }
}
