package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap

/**
 * Loads an app's icon, draws it to a bitmap of the target size and stores it in [BitmapCache].
 * A hardware copy is used when one can be made; otherwise the software bitmap is prepared for drawing.
 */
class AppIconLoadTask(
    private val info: ApplicationInfo,
    private val context: Context,
    private val size: Int,
    private val packageName: String,
    private val className: String?,
) {
    suspend operator fun invoke(): Bitmap {
        val drawable = info.loadIcon(context.packageManager)
        var bitmap = BitmapCache.INSTANCE.drawToBitmap(drawable, size)

        try {
            // The hardware copy can come back null or throw; either way the software bitmap is
            // prepared for drawing and used instead.
            val hwBitmap = bitmap.copy(Bitmap.Config.HARDWARE, false)
            if (hwBitmap != null) {
                // The software original is recycled only once a hardware copy exists, so the
                // cached and returned bitmap is never a recycled one.
                bitmap.recycle()
                bitmap = hwBitmap
            } else {
                bitmap.prepareToDraw()
            }
        } catch (_: Exception) {
            bitmap.prepareToDraw()
        }
        // Entries are keyed by package, class and size, so each size of one icon is cached on its
        // own.
        BitmapCache.INSTANCE.putBitmap(packageName, className, size, bitmap)
        return bitmap
    }
}
