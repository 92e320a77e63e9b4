/*
 * Bundles a nullable bitmap, canvas, draw scope and border path as mutable state, and creates the
 * path lazily the first time it is requested. Equality and hashing compare all four fields, so two
 * caches match only when each field holds an equal value.
 */
package unnamed

class BorderCache(
    var imageBitmap: ImageBitmap? = null,
    var canvas: Canvas2? = null,
    var canvasDrawScope: CanvasDrawScope? = null,
    private var borderPath: Path? = null,
) {

    /**
     * Builds the path once through PathUtils and stores it, so later calls return that same
     * instance.
     */
    fun getBorderPath(): Path {
        var obj = borderPath

        if (obj == null) {
            obj = PathUtils.createPathBuilder()
            borderPath = obj
        }

        return obj
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderCache) return false

        if (imageBitmap != other.imageBitmap) return false
        if (canvas != other.canvas) return false
        if (canvasDrawScope != other.canvasDrawScope) return false
        if (borderPath != other.borderPath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageBitmap?.hashCode() ?: 0
        result = 31 * result + (canvas?.hashCode() ?: 0)
        result = 31 * result + (canvasDrawScope?.hashCode() ?: 0)
        result = 31 * result + (borderPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BorderCache(imageBitmap=$imageBitmap, canvas=$canvas, canvasDrawScope=$canvasDrawScope, borderPath=$borderPath)"
    }
}
