package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface

class BitmapFont(private val textSize: Int) {

    data class Glyph(val width: Int, val height: Int, val alphaMask: ByteArray)

    // Cache for rasterized glyphs - pre-allocate for ASCII characters (33-126)
    private val glyphs = arrayOfNulls<Glyph>(94) // ASCII printable chars: 33-126

    // Initialize paint with text size
    private val paint = PaintMeasurer().apply {
        setTextSize(textSize.toFloat())
        color = android.graphics.Color.WHITE
        isAntiAlias = true
    }

    private val widthCache = TextWidthMeasurer(4)

    /**
     * Given an IntArray, dimensions (dst), a char, location, color
     * paints char into the IntArray
     */
    fun drawChar(
        dst: IntArray, dstWidth: Int, dstHeight: Int,
        char: Char, x: Int, y: Int, color: Int,
    ) {
        val glyph = rasterizeGlyph(toPrintable(char))
        // Early exit if text is completely outside visible area
        if (x >= dstWidth || y >= dstHeight) return
        if (x + glyph.width <= 0 || y + glyph.height <= 0) return
        val startX = maxOf(0, x)
        val endX = minOf(dstWidth, x + glyph.width)
        val startY = maxOf(0, y)
        val endY = minOf(dstHeight, y + glyph.height)
        for (py in startY until endY) {
            val glyphY = py - y
            val glyphRowStart = glyphY * glyph.width
            val destRowStart = py * dstWidth
            for (px in startX until endX) {
                val glyphX = px - x
                // toUByte undoes the signed byte storage, turning -1 back into 255.
                val alpha = glyph.alphaMask[glyphRowStart + glyphX].toUByte().toInt()
                if (alpha != 0) {
                    // The destination pixel is replaced, not blended with what was there.
                    dst[destRowStart + px] = applyAlpha(color, alpha)
                }
            }
        }
    }

    /**
     * rasterize should return a binary alpha mask map of chars at specific fontsize
     */
    fun rasterizeGlyph(char: Char): Glyph {
        // Only '!'..'~' map to 0..93; any other char indexes outside the 94-slot cache and throws,
        // so callers pass it through toPrintable first.
        val index = char - '!' // ASCII 33 offset
        glyphs[index]?.let {
            return it
        }
        val charWidth = widthCache.measureCharWidth(char, paint).toInt()
        // Bitmap.createBitmap rejects zero width.
        val width = maxOf(1, charWidth) // Ensure at least 1 pixel width

        val bitmap = Bitmap.createBitmap(width, textSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Draw the character with its baseline placed so descenders fit in the bitmap
        val topPadding = textSize - paint.descent()

        // Clear background to transparent
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Draw the character
        canvas.drawText(char.toString(), 0f, topPadding, paint)

        // Read pixels and create optimized alpha-only mask
        val pixels = IntArray(width * textSize)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, textSize)

        val alphaMask = ByteArray(width * textSize)

        for (i in pixels.indices) {
            val alpha = android.graphics.Color.alpha(pixels[i])
            // Alphas 128..255 wrap to negative bytes here.
            alphaMask[i] = alpha.toByte()  // Store alpha directly, range preserved
        }

        bitmap.recycle()

        val glyphObj = Glyph(width, textSize, alphaMask)
        glyphs[index] = glyphObj
        return glyphObj
    }

    fun charWidth(char: Char): Int = rasterizeGlyph(toPrintable(char)).width

    /**
     * Folds any code into 33..126: space (32) gives 126 % 94 + 33 = 65, 'A'.
     */
    fun toPrintable(char: Char): Char = if (isPrintable(char)) char else ((char.code + 94) % 94 + 33).toChar()

    fun isPrintable(char: Char): Boolean = '!' <= char && char < '\u007F' // DEL

    private fun applyAlpha(color: Int, alpha: Int): Int {
        // Scale the color's alpha by the glyph coverage
        return Color.argb(
            (Color.alpha(color) * alpha) shr 8,
            Color.red(color),
            Color.green(color),
            Color.blue(color),
        )
    }

    fun setTypeface(typeface: Typeface) {
        if (typeface != paint.typeface) {
            paint.typeface = typeface
            // Clear glyph cache when font changes
            glyphs.fill(null)
        }
    }


}
