/*
 * Drives a pull gesture's overscroll offset, state and scale. Nested scroll callbacks from
 * getNestedScrollConnection add vertical deltas to dragOffset, which is clamped and curved into
 * offset, and they pick the PointerType by comparing offset with threshold. On release,
 * handleRelease either animates offset to threshold through finishDrag or animates it back to
 * zero. animateOffset steps an OffsetSimulation frame by frame and stores its coroutine Job in
 * job, so a new drag or tryRefresh can cancel it. The flags animating, pending, dragging and busy
 * decide which suspend calls may start while another is still running.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

class OverscrollController(private val scope: yo2) {
    companion object {
        // The first frame only records its timestamp; later frames advance the simulation by the elapsed seconds.
        private fun OverscrollController.onFrameTime(
            ref: Ref.LongRef,
            frameTimeNanos: Long
        ) = if (ref.element == -1L) {
            // The -1 sentinel set by animateOffset marks the first frame, which has no earlier
            // timestamp to measure from.
            ref.element = frameTimeNanos
            false
        } else {
            val previousFrameTime = ref.element
            ref.element = frameTimeNanos
            // With a previous frame at 1_000_000_000 ns and this one at 1_016_000_000 ns, step
            // gets 0.016 seconds. Its boolean result is this function's result, and animateOffset
            // treats true as completion.
            velocityTracker.step((frameTimeNanos - previousFrameTime) / 1E9f).also {
                val value = velocityTracker.value()

                setOffset(value.toFloat())
                // dragOffset is recomputed from the simulated offset so that applyDelta, which
                // builds offset from dragOffset, continues from the current position.
                setDragOffset(CurveMath.inverseCubicIntegral(value.toFloat(), maxOffset))
            }
        }

        private fun OverscrollController.applyScaleAnimation(animatable: jl) {
            scale.i((animatable.m() as Number).toFloat())
        }

        private fun OverscrollController.computeProgress(): Float {
            // With threshold 100, an offset of 50 gives 0.5 and an offset of 150 is clamped to 1.
            // A threshold of zero or below always gives 0.
            return if (threshold > 0f) {
                (getOffset() / threshold).coerceIn(0f, 1f)
            } else {
                0f
            }
        }
    }

    /**
     * Displayed position, derived from dragOffset through the cubic curve or set directly by the
     * simulation.
     */
    private val offset = go8.a(0f)
    private val state = mma.i(PointerType.Idle)
    private var maxOffset = 0f
    private val progress = mma.e { computeProgress() }
    /**
     * Raw accumulated drag, kept within plus or minus maxOffset.
     */
    private val dragOffset = go8.a(0f)
    private val animating = mma.i(false)
    private val pending = mma.i(false)
    private var threshold = 0f
    private var nestedScrollConnection: fn7? = null

    private val scale = go8.a(1f)

    private val velocityTracker = OffsetSimulation()

    /**
     * Plain field set only while handleRelease runs, so a second release during that time returns
     * early.
     */
    private var busy = false

    private val dragging = mma.i(false)
    private var job: Job? = null

    fun setState(newState: PointerType) {
        state.value = newState
    }

    fun setMaxOffset(dp: Float) {
        maxOffset = dp
    }

    fun setPending(value: Boolean) {
        pending.value = value
    }

    fun setThreshold(px: Float) {
        threshold = px
    }

    fun setAnimating(value: Boolean) {
        animating.value = value
    }

    fun setDragging(value: Boolean) {
        dragging.value = value
    }

    suspend fun tryStartPull(canStart: () -> Boolean) {
        // Starts only when no animation is running, the state is Idle and canStart agrees.
        // Animating is set before the suspend call so that later calls are rejected meanwhile.
        if (!getAnimating() && getState() == PointerType.Idle && canStart()) {
            setAnimating(true)
            setState(PointerType.Refreshing)
            animateOffset(threshold)
        }
    }

    suspend fun animateToRest() {
        // A progress of 0.75 starts the scale at 0.25. Each callback of the block copies the
        // animatable's value into scale, and settle runs only after f returns.
        val startScale = 1f - getProgress()
        scale.i(startScale)
        kl.b(startScale).apply {
            f(
                1f,
                zl.l(
                    200,
                    0,
                    gs2(0.00f, 0.00f, 0.00f, 0.37f)
                )
            ) { applyScaleAnimation(this) }
        }
        settle()
    }

    suspend fun finishDrag(reset: () -> Unit, canRefresh: () -> Boolean) {
        // The finally block runs even if the animation is cancelled. When no new drag has begun,
        // the state becomes Refreshing and reset runs if canRefresh is false. When a drag has
        // begun, animating is cleared so that a later release can proceed.
        if (getAnimating()) return
        setAnimating(true)
        try {
            animateOffset(threshold)
        } finally {
            if (!getDragging()) {
                setState(PointerType.Refreshing)
                if (!canRefresh()) reset()
            } else {
                setAnimating(false)
            }
        }
    }

    suspend fun animateOffset(targetOffset: Float) {
        // Only one offset animation runs at a time. Before starting, the previous one is cancelled
        // and the simulation restarts from the current offset.
        job?.cancel()

        velocityTracker.start(getOffset(), targetOffset, 0f)

        // The calling coroutine's Job is stored so that drags and tryRefresh can cancel this loop.
        val newJob = coroutineContext[Job]
        job = newJob

        val lastFrameTime = Ref.LongRef().apply { element = -1L }

        var completed = false

        try {
            while (coroutineContext.isActive) {
                if (y87.c { frameTimeNanos ->
                    onFrameTime(lastFrameTime, frameTimeNanos)
                }) {
                    completed = true
                    break
                }
            }
        } finally {
            // A newer call may already have replaced job, and that call's reference must survive.
            if (job == newJob) {
                job = null
            }

            // A cancelled animation leaves offset where it stopped. Only a completed one snaps
            // exactly to the target.
            if (completed) {
                setOffset(targetOffset)
                setDragOffset(CurveMath.inverseCubicIntegral(targetOffset, getMaxOffset()))
            }
        }
    }

    suspend fun tryRefresh(canRefresh: () -> Boolean) {
        // Proceeds only while an animation is flagged and canRefresh has become false. It then
        // ends the refresh and plays the scale animation back to rest.
        if (!getAnimating() || canRefresh()) return

        job?.cancel()

        setAnimating(false)
        setState(PointerType.Finishing)
        animateToRest()
    }

    fun getJob() = job

    fun getDragOffset() = dragOffset.c()

    fun getOffset() = offset.c()

    fun getState() = state.value

    fun getMaxOffset() = maxOffset

    fun getNestedScrollConnection(
        scrollState: bz7
    ): fn7 {
        // The first object built is cached, so scrollState is captured only then. Later calls
        // ignore their argument until setNestedScrollConnection(null) clears the cache.
        return nestedScrollConnection ?: object : fn7 {
            override fun S1(consumed: Long, available: Long, source: Int): Long {
                // While Refreshing or Finishing, the whole available delta is reported as
                // consumed.
                return if (getCurrentState() == PointerType.Refreshing || getCurrentState() == PointerType.Finishing) {
                    available
                } else {
                    if (!nn7.d(source, nn7.a.b()))
                        return vs7.b.c()

                    // The y component sits in the low 32 bits of the packed offset.
                    val availableY = Float.fromBits((available and 0xffffffffL).toInt())
                    // Only positive y is taken here. The running animation is cancelled, the delta
                    // is applied, and just the y component is returned as consumed, with x zero.
                    if (availableY > 0f) {
                        setDragging(true)
                        getJob()?.cancel()
                        applyDelta(availableY)
                        vs7.e((availableY.toRawBits().toLong() and 0xffffffffL) or (0f.toRawBits().toLong() shl 32))
                    } else vs7.b.c()
                }
            }

            private fun applyDelta(delta: Float) {
                if (delta == 0f) return

                this@OverscrollController.apply {
                    setDragOffset(getDragOffset() + delta)
                    // With maxOffset 100, adding 150 to a dragOffset of 0 clamps it to 100, so
                    // normalizedDrag becomes 1.
                    setDragOffset(getDragOffset().coerceIn(-getMaxOffset(), getMaxOffset()))

                    val normalizedDrag = min(
                        abs(getDragOffset()) / getMaxOffset(),
                        1f
                    )
                    val curvedOffset = CurveMath.cubicIntegral(normalizedDrag, getMaxOffset())
                    setOffset(sign(getDragOffset()) * curvedOffset)

                    // With threshold 80, an offset of 85 gives ThresholdReached, 40 gives Pulling
                    // and 0 gives Idle. A threshold of zero never reports ThresholdReached.
                    val newState = if (threshold > 0f && getOffset() >= threshold) {
                        PointerType.ThresholdReached
                    } else if (getOffset() > 0f) {
                        PointerType.Pulling
                    } else {
                        PointerType.Idle
                    }

                    if (getCurrentState() != newState) {
                        setState(newState)
                    }
                }
            }

            override fun f1(available: Long, source: Int): Long {
                return if (scrollState.a() && getCurrentState() == PointerType.Idle) {
                    vs7.b.c()
                } else if (getCurrentState() == PointerType.Refreshing || getCurrentState() == PointerType.Finishing) {
                    available
                } else {
                    if (!nn7.d(source, nn7.a.b()))
                        return vs7.b.c()

                    // The y component sits in the low 32 bits of the packed offset.
                    val availableY = Float.fromBits((available and 0xffffffffL).toInt())
                    // Negative y is taken only while the indicator is pulled out, so it shrinks
                    // the pull instead of starting one.
                    if (availableY < 0f && (getOffset() > 0f || getDragOffset() > 0f)) {
                        setDragging(true)
                        getJob()?.cancel()
                        applyDelta(availableY)
                        vs7.e((0f.toRawBits().toLong() shl 32) or (availableY.toRawBits().toLong() and 0xffffffffL))
                    } else vs7.b.c()
                }
            }
        }.also {
            nestedScrollConnection = it
        }
    }

    fun getProgress() = progress.value

    fun getScale() = scale.c()

    fun getCurrentState() = getState()

    fun getThreshold() = threshold

    suspend fun handleRelease(
        reset: () -> Unit,
        canRefresh: () -> Boolean
    ) {
        // Ignored while another release, a finish animation or a return-to-zero is in progress.
        if (busy || getAnimating() || getPending()) return

        setDragging(false)
        busy = true

        try {
            // With a threshold of 0, any non-negative offset takes the finishDrag path.
            if (getOffset() >= threshold) {
                finishDrag(reset, canRefresh)
            } else {
                setPending(true)
                try {
                    animateOffset(0f)
                } finally {
                    setPending(false)
                    // If a new drag started during the return animation, the state it set is kept.
                    if (!getDragging()) {
                        resetToIdle()
                    }
                }
            }
        } finally {
            busy = false
        }
    }


    suspend fun settle() {
        setState(PointerType.Idle)
        animateOffset(0f)
    }

    fun getPending() = pending.value

    fun getAnimating() = animating.value

    fun getDragging() = dragging.value

    fun resetToIdle() {
        // Refreshing and Finishing are left in place, so only pull states fall back to Idle.
        if (getState() != PointerType.Refreshing && getState() != PointerType.Finishing) {
            setState(PointerType.Idle)
        }
    }

    fun setNestedScrollConnection(connection: fn7?) {
        this.nestedScrollConnection = connection
    }

    fun setDragOffset(offset: Float) {
        this.dragOffset.i(offset)
    }

    fun setOffset(offset: Float) {
        this.offset.i(offset)
    }

}
