/*
 * Loads a drawable resource and converts its bitmap into an ImageBitmap.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class BitmapResourcesKt {
    public static final ImageBitmap loadBitmapResource(ImageBitmap.Companion options, Resources resources, int resId) {
        Drawable drawable = resources.getDrawable(resId, null);
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return AndroidImageBitmaps.asImageBitmap(((BitmapDrawable) drawable).getBitmap());
    }
}
