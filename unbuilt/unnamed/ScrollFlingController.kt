/*
 * Tracks an offset and a velocity on each axis, fed by nested scroll deltas and animated by fling
 * jobs. For user input, performFling first lets deltas that oppose the current velocity pull the
 * offset back toward zero. It then hands the rest to onApplyScroll and adds what was consumed to
 * the velocity, from which the offset is computed with CurveMath.cubicIntegral. runFlingAnimation
 * starts per-axis fling animations and forwards a scaled velocity to onApplyFling. The outside is
 * wired through nullable callbacks, and performFling leaves the Y axis alone while the controller
 * from scrollInProgress is not Idle.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.round
import kotlin.math.sign

class ScrollFlingController : NestedFlingBehavior {

    /**
     * Only changes of the rounded value are reported: going from 0.2 to 0.4 stays at 0 and is
     * silent, while 0.4 to 0.6 rounds to 1 and calls onValueChange.
     */
    var offsetX = 0f
        set(value) {
            if (field == value) return
            field = value
            val rounded = round(value)
            if (rounded == roundedX) return
            roundedX = rounded
            onValueChange?.invoke()
        }

    private var roundedX = 0f

    var offsetY = 0f
        set(value) {
            if (field == value) return
            field = value
            val rounded = round(value)
            if (rounded == roundedY) return
            roundedY = rounded
            onValueChange?.invoke()
        }

    private var roundedY = 0f

    /**
     * Velocities are clamped to plus or minus maxXVelocity or maxYVelocity by applyXDelta and
     * applyYDelta, and a max of 0 makes that axis ignore deltas.
     */
    var velocityX = 0f
    var velocityY = 0f
    var maxXVelocity = 0f
    var maxYVelocity = 0f

    var xFlingJob: Job? = null
    var yFlingJob: Job? = null

    var onValueChange: (() -> Unit)? = null

    /**
     * Launches a fling body and returns its Job. While this is null, startXFling and startYFling
     * store a null job and nothing animates.
     */
    var launchFling: ((suspend CoroutineScope.() -> Unit) -> Job)? = null
    /**
     * Supplies the controller whose non-Idle state counts as a scroll in progress.
     */
    var scrollInProgress: (() -> OverscrollController?)? = null
    var scrollState: (() -> ScrollState?)? = null

    /**
     * Offsets whose magnitude is at or below 1 count as settled.
     */
    private val settleThreshold = 1f
    private val xAnimatable = Animatable()
    private val yAnimatable = Animatable()

    override val nestedScrollConnection: Lifecycle2 = NestedScrollConnectionImpl(this)

    override fun performFling(
        packedAvailable: Long,
        source: NestedScrollSource,
        onApplyScroll: (Offset2) -> Offset2
    ): Long {
        // Non-user sources skip the offset logic entirely, and only the scroll state is refreshed.
        if (source != NestedScrollSource.UserInput) {
            val unconsumed = onApplyScroll(Offset2(packedAvailable)).packedValue
            syncScrollState()
            return unconsumed
        }

        val scrollActive = isScrollInProgress()

        // Decaying before the cancel re-derives velocity from the current offset, so a fling
        // stopped midway continues from where the offset is.
        if (!scrollActive) {
            if (yFlingJob?.isActive == true) decayYVelocity()
            yFlingJob?.cancel()
        }

        if (xFlingJob?.isActive == true) decayXVelocity()
        xFlingJob?.cancel()

        var outX = 0f
        var outY = 0f

        // The high 32 bits hold x, the low 32 bits hold y
        val availX = Float.fromBits((packedAvailable shr 32).toInt())
        val availY = Float.fromBits((packedAvailable and 0xFFFFFFFFL).toInt())

        var remainX = availX
        var remainY = availY

        // A delta opposing the velocity first unwinds the offset. If the delta is big enough to
        // cancel the velocity, the axis stops and only -velocity is used: velocity 5 with delta -8
        // gives out -5 and leaves -3. Otherwise the whole delta goes into the velocity and nothing
        // is left over.
        if (!scrollActive && abs(offsetY) > settleThreshold &&
            availY != 0f && availY.sign != velocityY.sign
        ) {
            val delta = if (abs(velocityY) <= abs(availY)) -velocityY else availY
            if (abs(velocityY) <= abs(availY)) {
                stopY()
                outY = delta
                remainY -= delta
            } else {
                applyYDelta(availY)
                outY = availY
                remainY = 0f
            }
        }

        // The same unwinding is applied to X, but without the scroll-in-progress check.
        if (abs(offsetX) > settleThreshold &&
            availX != 0f && availX.sign != velocityX.sign
        ) {
            val delta = if (abs(velocityX) <= abs(availX)) -velocityX else availX
            if (abs(velocityX) <= abs(availX)) {
                stopX()
                outX = delta
                remainX -= delta
            } else {
                applyXDelta(availX)
                outX = availX
                remainX = 0f
            }
        }

        val remaining = Offset2(
            (remainX.toRawBits().toLong() shl 32) or (remainY.toRawBits().toLong() and 0xFFFFFFFFL)
        )
        // What the callback consumed is added to each axis's velocity, with Y added only when no
        // scroll is active.
        val unconsumed = onApplyScroll(remaining)
        val consumed = remaining - unconsumed
        val consumedX = Float.fromBits((consumed.packedValue shr 32).toInt())
        val consumedY = Float.fromBits((consumed.packedValue and 0xFFFFFFFFL).toInt())

        if (consumedY != 0f && !scrollActive) applyYDelta(consumedY)
        if (consumedX != 0f) applyXDelta(consumedX)

        syncScrollState()

        // The returned amount sums the unwinding, the callback's unconsumed part and the consumed
        // part that was added to the velocity.
        val resultX = outX + Float.fromBits((unconsumed.packedValue shr 32).toInt()) +
            (if (consumedX != 0f) consumedX else 0f)
        val resultY = outY + Float.fromBits((unconsumed.packedValue and 0xFFFFFFFFL).toInt()) +
            (if (consumedY != 0f && !scrollActive) consumedY else 0f)

        return Offset2(
            (resultX.toRawBits().toLong() shl 32) or (resultY.toRawBits().toLong() and 0xFFFFFFFFL)
        ).packedValue
    }

    override suspend fun runFlingAnimation(
        initialVelocity: Offset,
        onApplyFling: suspend (Offset) -> Offset
    ) {
        val needsYFling = abs(offsetY) > settleThreshold
        val needsXFling = abs(offsetX) > settleThreshold
        val scrollActive = isScrollInProgress()
        // An active scroll with Y already settled leaves the Y axis untouched here.
        val skipYFling = scrollActive && !needsYFling

        yFlingJob?.cancel()
        xFlingJob?.cancel()

        var remaining = initialVelocity
        // With the offset beyond the threshold, the axis flings with the full velocity. Velocity
        // pointing the same way as the offset passes nothing on for that axis, while opposing
        // velocity passes on the velocity divided by 2.13333.
        if (!skipYFling && needsYFling && initialVelocity.y != 0f) {
            remaining = if (initialVelocity.y.sign == offsetY.sign) {
                startYFling(initialVelocity.y)
                Offset(initialVelocity.x, 0f)
            } else {
                startYFling(initialVelocity.y)
                Offset(initialVelocity.x, initialVelocity.y / 2.13333f)
            }
        }

        if (needsXFling && initialVelocity.x != 0f) {
            remaining = if (initialVelocity.x.sign == offsetX.sign) {
                startXFling(initialVelocity.x)
                Offset(0f, remaining.y)
            } else {
                startXFling(initialVelocity.x)
                Offset(initialVelocity.x / 2.13333f, remaining.y)
            }
        }

        // leftover is remaining minus what onApplyFling returns.
        val leftover = remaining - onApplyFling(remaining)

        // Each axis is started again with leftover divided by 1.53333. Because the start functions
        // cancel the previous job before launching, this replaces a fling begun above.
        if (!skipYFling) startYFling(leftover.y / 1.53333f)
        startXFling(leftover.x / 1.53333f)
        syncScrollState()
    }

    override fun isFlinging(): Boolean =
        abs(offsetX) > settleThreshold || abs(offsetY) > settleThreshold

    private fun startXFling(velocity: Float) {
        // A settled axis with zero velocity snaps to zero instead of launching.
        if (abs(offsetX) <= settleThreshold && velocity == 0f) {
            stopX()
        } else {
            xFlingJob?.cancel()
            xFlingJob = launchFling?.invoke {
                // Each update writes offsetX through the rounding setter. The trailing block
                // passed to animateFling zeroes the axis when the offset is within
                // settleThreshold.
                xAnimatable.animateFling(
                    offsetX,
                    velocity = velocity,
                    onUpdate = { offsetX = it }
                ) { if (abs(offsetX) <= settleThreshold) stopX() }
            }
        }
    }

    private fun startYFling(velocity: Float) {
        if (abs(offsetY) <= settleThreshold && velocity == 0f) {
            stopY()
        } else {
            yFlingJob?.cancel()
            yFlingJob = launchFling?.invoke {
                yAnimatable.animateFling(
                    offsetY,
                    velocity = velocity,
                    onUpdate = { offsetY = it }
                ) { if (abs(offsetY) <= settleThreshold) stopY() }
            }
        }
    }

    private fun decayXVelocity() {
        // Re-derives the velocity's magnitude from the current offset and keeps the offset's sign.
        velocityX = offsetX.sign * CurveMath.solveCubicRoot(offsetX, maxXVelocity)
    }

    private fun decayYVelocity() {
        velocityY = offsetY.sign * CurveMath.solveCubicRoot(offsetY, maxYVelocity)
    }

    private fun syncScrollState() {
        // Writes the flag only when it differs, and only when the provider returns a state.
        val state = scrollState?.invoke() ?: return
        val active = isFlinging()
        if (state.isScrollInProgress != active) {
            state.isScrollInProgress = active
        }
    }

    private fun applyXDelta(delta: Float) {
        // A zero max would divide by zero below, so such an axis ignores deltas.
        if (delta == 0f || maxXVelocity == 0f) return
        // For example, max 100, velocity 20 and delta 30 give velocity 50 and interpolant 0.5. The
        // offset takes velocity's sign, so zero velocity yields zero offset.
        velocityX = (velocityX + delta).coerceIn(-maxXVelocity, maxXVelocity)
        val interpolant = min(abs(velocityX) / maxXVelocity, 1f)
        offsetX = velocityX.sign * CurveMath.cubicIntegral(interpolant, maxXVelocity)
    }

    private fun applyYDelta(delta: Float) {
        if (delta == 0f || maxYVelocity == 0f) return
        velocityY = (velocityY + delta).coerceIn(-maxYVelocity, maxYVelocity)
        val interpolant = min(abs(velocityY) / maxYVelocity, 1f)
        offsetY = velocityY.sign * CurveMath.cubicIntegral(interpolant, maxYVelocity)
    }

    private fun stopX() {
        offsetX = 0f
        velocityX = 0f
    }

    private fun stopY() {
        offsetY = 0f
        velocityY = 0f
    }

    fun reset() {
        // The writes go through the setters, so onValueChange fires if a rounded offset changes.
        offsetX = 0f
        offsetY = 0f
        velocityX = 0f
        velocityY = 0f
        scrollState?.invoke()?.run {
            if (isScrollInProgress) isScrollInProgress = false
        }
    }

    private fun isScrollInProgress(): Boolean {
        // No provider, or a provider returning null, counts as not scrolling.
        val controller = scrollInProgress?.invoke() ?: return false
        return controller.currentState != ControllerState.Idle
    }
}
