/*
 * Draws a progress indicator by configuring an IndicatorPainter from the node's current parameters
 * and filling its path on each draw event. A frame loop started by startAnimation advances
 * progress in seconds and invalidates the node, and that value becomes the painter's phase. update
 * replaces all parameters and starts or stops the loop only when the animating flag changes. The
 * loop runs from attachment when animating is set and is cancelled on detach.
 */
package unnamed

internal class ProgressIndicatorNode(
    painter: IndicatorPainter,
    style: ThemePalette.ColorScheme,
    size: DeviceType,
    infinite: Boolean,
    durationMillis: Long,
    visible: Boolean,
    thickStroke: Boolean,
    animating: Boolean,
    alphaProvider: () -> Float,
    fractionProvider: () -> Float
) : Modifier2.Node2(), Listener {
    private var frameJob: TaskHandle? = null
    private var progress = 0f
    private var startProgress = 0f
    private var painter: IndicatorPainter = painter
    private var style: ThemePalette.ColorScheme = style
    private var size: DeviceType = size
    private var infinite: Boolean = infinite
    private var durationMillis: Long = durationMillis
    private var visible: Boolean = visible
    private var thickStroke: Boolean = thickStroke
    private var animating: Boolean = animating
    private var alphaProvider: () -> Float = alphaProvider
    private var fractionProvider: () -> Float = fractionProvider

    /**
     * Cancelling here stops the frame loop from invalidating a detached node.
     */
    override fun onDetached() {
        frameJob?.cancel()
        frameJob = null
    }

    override fun onStart2() {
        super<Listener>.onStart2()
    }

    override fun onAttached() {
        if (animating) {
            startAnimation()
        }
    }

    fun startAnimation() {
        frameJob?.cancel()
        // Keeping the current progress as the base lets a restarted animation continue instead of
        // jumping back to zero.
        startProgress = progress
        frameJob = nodeScope().launchTask {
            // roughly one frame at 60 Hz, in nanoseconds
            val frameIntervalNanos = 16_666_666L
            var s = FrameClock.awaitFrame { it }
            var t = s
            if (!CoroutineRunner3.isRunning(this)) return@launchTask
            do {
                val n = FrameClock.awaitFrame { it }
                // Frames closer than the interval to the last accepted one are skipped, so at 120
                // Hz (about 8.3 ms per frame) roughly every other frame updates progress.
                if (n - s >= frameIntervalNanos) {
                    // seconds elapsed since the animation (re)started
                    progress = startProgress + (n - t) / 1_000_000_000f
                    NodeInvalidator.invalidate(this@ProgressIndicatorNode)
                    s = n
                }
                if (!CoroutineRunner3.isRunning(this)) return@launchTask
            } while (true)
        }
    }

    fun update(
        painter: IndicatorPainter,
        style: ThemePalette.ColorScheme,
        size: DeviceType,
        infinite: Boolean,
        durationMillis: Long,
        visible: Boolean,
        thickStroke: Boolean,
        shouldAnimate: Boolean,
        alphaProvider: () -> Float,
        fractionProvider: () -> Float
    ) {
        this.painter = painter
        this.style = style
        this.size = size
        this.infinite = infinite
        this.durationMillis = durationMillis
        this.visible = visible
        this.thickStroke = thickStroke
        this.alphaProvider = alphaProvider
        this.fractionProvider = fractionProvider

        // A running loop is left alone unless the flag actually flips, so repeated updates do not
        // restart it.
        if (animating != shouldAnimate) {
            animating = shouldAnimate
            if (shouldAnimate) {
                startAnimation()
            } else {
                frameJob?.cancel()
                frameJob = null
            }
        }

        // Invalidation happens on every update so changed parameters are redrawn even when the
        // animation is off.
        NodeInvalidator.invalidate(this)
    }

    override fun onEvent(pj: DrawScopeRef) {
        pj.fillRect(if (infinite && visible) ColorDefaults.transparent() else durationMillis)

        if (!visible) {
            pj.drawChildren()
            return
        }

        val progressValue = fractionProvider()
        // A zero or negative fraction draws only the children; a positive one is later used as the
        // fill alpha.
        if (progressValue <= 0f) {
            pj.drawChildren()
            return
        }

        // the packed size holds one float in the high 32 bits and one in the low 32 bits
        val rawWidth = Float.fromBits((pj.packedSize() and 0xFFFFFFFFL).toInt())
        // With a raw width of 10, the stroke is 8 when thick and 5 otherwise.
        val strokeScale = if (thickStroke) 0.8f else 0.5f
        val strokeWidth = rawWidth * strokeScale
        // w and smallR read the high 32 bits while bigR and h read the low 32 bits, so each pair
        // holds the same value.
        val w = Float.fromBits((pj.packedSize() shr 32).toInt())
        val bigR = Float.fromBits((pj.packedSize() and 0xFFFFFFFFL).toInt())
        val smallR = Float.fromBits((pj.packedSize() shr 32).toInt())
        val h = Float.fromBits((pj.packedSize() and 0xFFFFFFFFL).toInt())
        val sizeBucket = size
        val infiniteAnim = infinite
        val seg = progress
        val style = style
        val path = painter

        path.setBounds(w, h)
        path.setDimensions(strokeWidth, bigR, smallR)
        path.setDevice(sizeBucket, infiniteAnim)
        // alphaProvider feeds the painter's colours, separate from the fraction used as fill alpha
        // below.
        val alpha = alphaProvider()
        path.setColors(style, alpha)
        path.setPhase(seg)
        path.applyPhase(seg, style)

        pj.fillPath(path.currentPath(), alpha = progressValue)
        pj.drawChildren()
    }
}
