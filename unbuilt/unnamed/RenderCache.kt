package unnamed

/**
 * Memoizes the Painter2 made by whatever LayoutParams the provider lambda currently returns. The
 * cache object calls provider() on every create and drops the stored result when that instance is
 * not equal to the previous one. It also rebuilds the result when size, layout direction or
 * density differ from the last call; otherwise it returns the same result.
 */
internal class RenderCache(
  var provider: () -> LayoutParams,
) {
  private var lastProvider: LayoutParams? = null
  private var lastResult: Painter2? = null
  private var lastDirection: LayoutDirection? = null
  private var lastDensity: Float? = null
  private var lastSize = SizeFactory.zero()

  fun createProvider(): LayoutParams {
    return provider()
  }

  // Recreates the result only when the provider, size, direction or density changes.
  val cache = object : LayoutParams {
    override fun create(size: Long, dir: LayoutDirection, density: DensityProvider): Painter2 {
      val prev = provider()
      if (lastProvider != prev) {
        lastProvider = prev
        lastResult = null
      }
      if (
        lastResult == null ||
        !SizeFactory.sameSize(lastSize, size) ||
        lastDirection != dir ||
        lastDensity != density.density
      ) {
        lastSize = size
        lastDirection = dir
        lastDensity = density.density
        lastResult = prev.create(size, dir, density)
      }
      return lastResult!!
    }
  }
}
