/*
 * Draws subclass content into a DrawScope with an optional alpha and color filter. Alpha and color
 * filter are first offered to the subclass hooks. When a hook returns false, the value goes into a
 * lazily created Paint2, and usePaint records whether drawing must go through a layer with that
 * paint. draw applies the settings and narrows the drawing area to the source size with an inset
 * on the transform. It draws through a saved layer when usePaint is set, and it undoes the inset
 * on every path, including when drawContent throws.
 */
package unnamed

abstract class Painter {
    private var paint: Paint2? = null
    /**
     * Tells draw whether to route drawing through a layer with paint.
     */
    private var usePaint = false

    abstract val intrinsicSize: Long

    var alpha: Float = 1f
        set(value) {
            if (field != value) {
                if (!applyAlpha(value)) {
                    // Alpha 1 needs no layer, so the paint, if present, is reset to 1 and the
                    // layer path is turned off.
                    if (value == 1f) {
                        paint?.alpha = value
                        usePaint = false
                    } else {
                        ensurePaint().alpha = value
                        usePaint = true
                    }
                }
                // field is updated even when a hook took the value, so a later write of the same
                // value is skipped.
                field = value
            }
        }

    var colorFilter: ColorFilter2? = null
        set(filter) {
            if (field != filter) {
                if (!applyColorFilter(filter)) {
                    if (filter == null) {
                        paint?.colorFilter = null
                        // Removing the filter still keeps the layer on if the paint's alpha is not
                        // 1, and with no paint yet alpha counts as 1.
                        usePaint = (paint?.alpha ?: 1f) != 1f
                    } else {
                        ensurePaint().colorFilter = filter
                        usePaint = true
                    }
                }
                field = filter
            }
        }

    var layoutDirection: LayoutDirection = LayoutDirection.Ltr
        set(value) {
            if (field != value) {
                applyLayoutDirection(value)
                field = value
            }
        }

    private val drawContentCallback: (DrawScope) -> Unit = { drawContent(it) }

    protected open fun applyAlpha(alpha: Float): Boolean = false
    protected open fun applyColorFilter(colorFilter: ColorFilter2?): Boolean = false
    protected open fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean = false

    private fun ensurePaint(): Paint2 {
        var p = paint
        if (p == null) {
            p = PaintFactory.create()
            paint = p
        }
        return p
    }

    protected abstract fun drawContent(drawScope: DrawScope)

    fun draw(
        drawScope: DrawScope,
        srcSize: Long,
        alpha: Float = 1f,
        colorFilter: ColorFilter2? = null,
    ) {
        // These go through the setters, so the hooks and paint change only when a value differs
        // from the last draw.
        this.alpha = alpha
        this.colorFilter = colorFilter
        layoutDirection = drawScope.layoutDirection

        // Sizes pack the width in the high 32 bits and the height in the low 32 bits
        val srcWidth = Float.fromBits((srcSize shr 32).toInt())
        val srcHeight = Float.fromBits((srcSize and 0xFFFFFFFFL).toInt())
        // dstWidth and dstHeight are how much larger the scope is than the source. For example, a
        // 300x200 scope and a 100x50 source give 200 and 150 as the last two inset arguments.
        val dstWidth = Float.fromBits((drawScope.packedSize shr 32).toInt()) - srcWidth
        val dstHeight = Float.fromBits((drawScope.packedSize and 0xFFFFFFFFL).toInt()) - srcHeight
        drawScope.drawContext.transform.inset(0f, 0f, dstWidth, dstHeight)

        // Nothing is drawn at zero alpha or with an empty source size, but the inset is still
        // undone.
        if (alpha > 0f && srcWidth > 0f && srcHeight > 0f) {
            try {
                if (usePaint) {
                    // The layer bounds are the source size placed at the origin, repacked
                    // width-high and height-low.
                    val dstSize = SizeFactory.create(
                        (srcWidth.toRawBits().toLong() shl 32) or (srcHeight.toRawBits().toLong() and 0xFFFFFFFFL)
                    )
                    val contentRect = RectFactory.create(Offset2.Companion.zero, dstSize)
                    val canvas = drawScope.drawContext.canvas
                    val layerPaint = ensurePaint()
                    try {
                        canvas.saveLayer(contentRect, layerPaint)
                        drawContent(drawScope)
                    } finally {
                        // restore pairs with saveLayer even when drawContent throws.
                        canvas.restore()
                    }
                } else {
                    drawContent(drawScope)
                }
            } finally {
                drawScope.drawContext.transform.inset(-0f, -0f, -dstWidth, -dstHeight)
            }
        } else {
            drawScope.drawContext.transform.inset(-0f, -0f, -dstWidth, -dstHeight)
        }
    }
}
