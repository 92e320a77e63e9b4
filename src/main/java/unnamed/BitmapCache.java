/*
 * Keeps one shared, memory-bounded LRU cache of bitmaps keyed by icon size, name and mode, plus a
 * helper that draws a Drawable into a new square bitmap. A miss from getCachedBitmap can be filled
 * by drawing with drawToBitmap and storing with putBitmap under the same three key parts. The
 * cache, its size budget and a four-permit semaphore are static, so every caller shares them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class BitmapCache {
    public static final BitmapCache INSTANCE = new BitmapCache();
    public static final long MAX_MEMORY_KB = Runtime.getRuntime().maxMemory() / 1024L;
    /**
     * The budget is one eighth of the heap limit in KB: a 512 MB limit gives 524288 KB and a 65536
     * KB cache.
     */
    public static final int CACHE_SIZE_KB = (int) (MAX_MEMORY_KB / 8L);

    public static final LruCache bitmapCache = new LruCache(CACHE_SIZE_KB) {
        public int bitmapSize(final String key, final Bitmap bitmap) {
            key.getClass();

            bitmap.getClass();

            // Entries are weighed in KB to match the budget's unit; integer division makes a
            // bitmap under 1024 bytes weigh 0.
            return bitmap.getAllocationByteCount() / 1024;
        }

        @Override
        public int sizeOf(Object key, Object value) {
            return this.bitmapSize((String) key, (Bitmap) value);
        }
    };

    public static final Semaphore pool = SemaphoreKt.Semaphore(4, 0);
    public static final int $stable = 8;

    public final Semaphore getPool() {
        return pool;
    }

    public final Bitmap getCachedBitmap(String iconSize,
                                        String iconName,
                                        int lightMode
    ) {
        iconSize.getClass();
        // Same key as putBitmap, so size, name and mode must all match for a hit: the three joined
        // with colons, e.g. "a.b", "/x/base.apk" and 105 give "a.b:/x/base.apk:105".
        String key = iconSize + ":" + iconName + ":" + lightMode;
        var bitmap = (Bitmap)bitmapCache.get(key);
        // A recycled bitmap counts as a miss, but this method leaves it in the cache until it is
        // evicted or overwritten.
        if( bitmap != null && !bitmap.isRecycled() ) {
            return bitmap;
        }
        else {
            return null;
        }
    }

    public final Bitmap drawToBitmap(Drawable drawable, int size) {
        drawable.getClass();
        // ARGB_8888 takes 4 bytes per pixel, so size 96 gives 36864 bytes, which sizeOf counts as
        // 36 KB.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public final void putBitmap(String iconSize, String iconName, int lightMode, Bitmap bitmap) {
        iconSize.getClass();
        bitmap.getClass();

        String key = iconSize + ":" + iconName + ":" + lightMode;
        bitmapCache.put(key, bitmap);
    }
}
