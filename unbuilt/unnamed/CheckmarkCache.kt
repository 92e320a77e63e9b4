/*
 * Groups checkmark points, center and stroke width as one value.
 */
package unnamed

internal data class CheckmarkCache(
    val startPoint: PointOffset,
    val middlePoint: PointOffset,
    val endPoint: PointOffset,
    val centerX: Float,
    val centerY: Float,
    val strokeWidth: Float
)
