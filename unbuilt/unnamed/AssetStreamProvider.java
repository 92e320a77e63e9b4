/*
 * Serves streams from an Android AssetManager; a location that cannot be opened yields null after
 * the stack trace is printed, so callers must check for null.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * AssetStreamProvider opens input streams for entries of an Android {@link AssetManager}.
 */
public class AssetStreamProvider implements StreamSource {
    public AssetManager assetManager;

    public AssetStreamProvider(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public InputStream openStream(String location) {
        try {
            return assetManager.open(location);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
