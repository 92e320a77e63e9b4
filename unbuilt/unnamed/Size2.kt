/*
 * Holds a width and height pair, with a fixed string form and a zero constant.
 */
package unnamed

data class Size2(
    val width: Dimension,
    val height: Dimension,
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val ZERO = Size2(Dimension.Zero, Dimension.Zero)
    }
}
