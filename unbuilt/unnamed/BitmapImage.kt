/*
 * Adapts a Bitmap to o05: b and a report its width and height, c returns the shareable flag, d
 * draws it, and getSize converts rb0.a's result to Long. Equality and hashing use both constructor
 * values.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * An [o05] wrapping an [android.graphics.Bitmap].
 */
class BitmapImage(
    private val bitmap: Bitmap,
    private val shareable: Boolean,
) : o05 {
    override fun b(): Int = bitmap.width

    override fun a(): Int = bitmap.height

    override fun c(): Boolean = this.shareable

    override fun d(canvas: Canvas) {
        // Draws at the canvas origin with no scaling; the null Paint means default drawing
        // settings.
        canvas.drawBitmap(bitmap, 0F, 0F, null)
    }

    /**
     * Returns the underlying [Bitmap].
     */
    fun getBitmap(): Bitmap = bitmap

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapImage) return false

        if (bitmap != other.bitmap) return false
        if (shareable != other.shareable) return false

        return true
    }
    override fun getSize(): Long = rb0.a(bitmap).toLong()
    override fun hashCode(): Int {
        var result = bitmap.hashCode()
        // Combines both fields that equals compares, so equal instances hash alike.
        result = 31 * result + shareable.hashCode()
        return result
    }

    override fun toString(): String =
        "BitmapImage(" +
            "bitmap=$bitmap, " +
            "shareable=$shareable" +
            ")"
}
