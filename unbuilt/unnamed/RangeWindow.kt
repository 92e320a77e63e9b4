/*
 * Exposes a page-aligned index window around a position as observable state. setPosition
 * recomputes the window only when the position really changes, while setRange overwrites it
 * directly.
 */
package unnamed

class RangeWindow(
  private var position: Int,
  private val pageSize: Int,
  private val margin: Int
) : PluginStateHolder<IntRange> {

  companion object {
    /**
     * E.g. position 23, pageSize 10 and margin 5 give base 20 and 15..<35, while position 3 gives
     * 0..<15 because start clamps to zero.
     */
    private fun computeRange(position: Int, pageSize: Int, margin: Int): IntRange {
      val base = (position / pageSize) * pageSize
      val start = maxOf(base - margin, 0)
      val end = base + pageSize + margin
      return start..<end
    }
  }

  private val range = CollectionsHelper.mutableState(computeRange(position, pageSize, margin), CollectionsHelper.defaultPolicy())

  fun setRange(range: IntRange) {
    this.range.value = range
  }

  fun setPosition(position: Int) {
    if (position != this.position) {
      this.position = position
      setRange(computeRange(position, pageSize, margin))
    }
  }

  override val value: IntRange
    get() = range.value
}
