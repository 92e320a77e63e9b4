/*
 * Gives a child a rubber-band overscroll along one axis. Nested-scroll callbacks pass the part of
 * each delta or velocity that the fling delegate leaves unused into overscrollOffset, which is
 * clamped to maxOverscroll and damped by CurveMath into the visual offset. Flings start an
 * OverscrollAnimator coroutine that drives offset back to rest. Placement reads offset and draws
 * the child in a clipped layer moved by offset rounded to a whole pixel. Each callback first syncs
 * the shared OverscrollState with whether offset is past threshold, and does nothing while the
 * node is detached.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.round
import kotlin.math.sign
import kotlin.ranges.coerceIn

class OverscrollModifierNode(
    var vertical: Boolean,
    var enabled: Boolean
) : DelegatingModifierNode(), CompositionLocalReaderNode, MeasureModifierNode, NestedScrollCallbacks {

    /**
     * Damped visual translation in pixels; it is what placement draws and what every check against
     * threshold reads.
     */
    var offset = 0f
    /**
     * Holds round(offset) from the last invalidation, so a move from 3.2 to 3.4 (both round to 3)
     * triggers no relayout.
     */
    var lastRoundedOffset = 0f
    /**
     * Raw overscroll accumulated from scroll deltas before damping, kept within plus or minus
     * maxOverscroll.
     */
    var overscrollOffset = 0f
    /**
     * Container height (vertical) or width (horizontal) in pixels, set by updateMaxOverscroll.
     */
    var maxOverscroll = 0f
    /**
     * Together with cachedSize, the inputs behind the current maxOverscroll, used to skip
     * recomputing it.
     */
    var cachedDensity: UnitConverter? = null
    var cachedSize: SeekableSource? = null
    val flingDelegate = FlingDelegate()
    val overscrollAnimatable = OverscrollAnimator()
    /**
     * The running settle animation; a new user scroll or fling cancels it.
     */
    var activeJob: Job? = null

    /** Offset magnitude above which the content counts as overscrolled. */
    val threshold = 1f

    /** Updates orientation and enablement; recomputes the overscroll limit when the orientation changes. */
    fun updateSettings(vertical: Boolean, enabled: Boolean) {
        val wasVertical = this.vertical
        this.vertical = vertical
        this.enabled = enabled
        // Clearing the size cache makes the next updateMaxOverscroll recompute even when density
        // and size are unchanged, because the measured axis has flipped.
        if (wasVertical != vertical) cachedSize = null
        // Recomputes right away only while attached; otherwise onAttach and measure do it later.
        if (wasVertical != vertical && isAttached) {
            updateMaxOverscroll()
        }
    }

    override fun onAttach() {
        super.onAttach()
        // The limit must exist before any scroll callback divides by it.
        updateMaxOverscroll()
        delegate(FlingAnimations.nestedScrollNode(this, flingDelegate))
    }

    override fun onDetach() {
        super.onDetach()
        reset()
    }

    override fun measure(scope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult {
        // Measures the child with the incoming constraints unchanged.
        updateMaxOverscroll()
        val placeable = measurable.measure(constraints)
        // The layout takes the child's size, since the offset is applied only inside the layer.
        return scope.layout(placeable.width, placeable.height) {
            placeChild(placeable, this@OverscrollModifierNode, this)
        }
    }

    override fun onPreScroll(available: Offset2, source: NestedScrollSource): Offset2 {
        if (!isAttached) return Offset2.Zero
        val outsideThreshold = abs(offset) > threshold
        if (getOrientationState().inOverscroll() != outsideThreshold) {
            getOrientationState().updateOverscroll(outsideThreshold)
        }
        // Only user input that is not pointer-driven goes through the overscroll logic; all other
        // input goes straight to the delegate.
        if (!isPointerDriven() && source == NestedScrollSource.UserInput) {
            if (activeJob?.isActive == true) {
                // An animation moves offset without touching overscrollOffset, so the raw value is
                // rebuilt from where the content is now.
                recomputeOverscrollOffset()
            }
            activeJob?.cancel()
            val collectVelocity = if (enabled) flingDelegate.dispatchPreScroll(available, source) else Offset2.Zero
            // The delta the delegate left unused, not what it consumed.
            val consumed = available - collectVelocity
            val overscrollDelta = if (vertical) consumed.y else consumed.x
            // Only while overscrolled past threshold can this pre-scroll claim delta to pull the
            // content back.
            if (!(abs(offset) <= threshold)) {
                // When the delta pushes further in the direction of the overscroll, nothing is
                // taken here, and onPostScroll handles the rest.
                if (overscrollDelta.sign == overscrollOffset.sign) {
                    return collectVelocity
                } else if (overscrollDelta.sign == overscrollOffset.sign) {
                    applyOverscrollDelta(overscrollDelta)
                    return if (vertical) {
                        Offset2(
                            (collectVelocity.x.toRawBits().toLong() shl 32) or
                                (available.y.toRawBits().toLong() and 0xffffffffL)
                        )
                    } else {
                        Offset2(
                            (available.x.toRawBits().toLong() shl 32) or
                                (collectVelocity.y.toRawBits().toLong() and 0xffffffffL)
                        )
                    }
                }
                // For overscrollOffset 30 and delta -50, the delta covers it, so clearDelta is -30
                // and reset runs. For delta -10, clearDelta is -10 and overscrollOffset becomes
                // 20.
                val clearDelta = if (abs(overscrollOffset) <= abs(overscrollDelta)) -overscrollOffset else overscrollDelta
                if (abs(overscrollOffset) <= abs(overscrollDelta)) reset()
                else applyOverscrollDelta(clearDelta)
                return if (vertical) {
                    val unconsumed = clearDelta + collectVelocity.y
                    // Packs x into the high 32 bits and y into the low 32 bits. The reported
                    // main-axis use is the delegate's share plus clearDelta, so in the -50 case
                    // the remaining -20 goes on to the content.
                    Offset2(
                        (collectVelocity.x.toRawBits().toLong() shl 32) or
                            (unconsumed.toRawBits().toLong() and 0xffffffffL)
                    )
                } else {
                    val unconsumed = clearDelta + collectVelocity.x
                    Offset2(
                        (unconsumed.toRawBits().toLong() shl 32) or
                            (collectVelocity.y.toRawBits().toLong() and 0xffffffffL)
                    )
                }
            }
            // Within threshold, only the delegate's consumption is reported.
            return collectVelocity
        }
        return flingDelegate.dispatchPreScroll(available, source)
    }

    override fun onPostScroll(consumed: Offset2, available: Offset2, source: NestedScrollSource): Offset2 {
        if (!isAttached) return Offset2.Zero

        val core = abs(offset) > threshold
        if (getOrientationState().inOverscroll() != core) {
            getOrientationState().updateOverscroll(core)
        }

        return if (!isPointerDriven() && source == NestedScrollSource.UserInput) {
            activeJob?.cancel()
            // With enabled false nothing goes to the delegate, so the whole available delta
            // becomes overscroll.
            val dispatched = if (enabled) flingDelegate.dispatchPostScroll(consumed, available, source) else Offset2.Zero
            val remaining = available - dispatched
            // If available y is 40 and the delegate takes 10, then 30 is applied as overscroll.
            applyOverscrollDelta(if (vertical) remaining.y else remaining.x)
            if (vertical) {
                // The full available main-axis value is reported as consumed (40 in the example);
                // the cross axis is the delegate's.
                Offset2(
                    (dispatched.x.toRawBits().toLong() shl 32) or
                        (available.y.toRawBits().toLong() and 0xffffffffL)
                )
            } else Offset2(
                (available.x.toRawBits().toLong() shl 32) or
                    (dispatched.y.toRawBits().toLong() and 0xffffffffL)
            )
        } else flingDelegate.dispatchPostScroll(consumed, available, source)
    }

    override suspend fun onPostFling(consumed: FlingVelocity, available: FlingVelocity): FlingVelocity {
        if (!isAttached) return FlingVelocity.Zero
        val core = abs(offset) > threshold
        if (getOrientationState().inOverscroll() != core) {
            getOrientationState().updateOverscroll(core)
        }

        // A pointer-driven fling with no overscroll is left entirely to the delegate.
        return if (isPointerDriven() && !getOrientationState().inOverscroll()) {
            flingDelegate.dispatchPostFling(consumed, available)
        } else {
            activeJob?.cancel()
            val dispatched = if (enabled) {
                flingDelegate.dispatchPostFling(consumed, available)
            } else FlingVelocity.Zero
            val remaining = available - dispatched
            val velocity = if (vertical) remaining.y else remaining.x
            // A remaining velocity of 1533.33 starts the animation at 1000 and is reported at that
            // same reduced value.
            val rubberVelocity = velocity / 1.53333f
            animateOverscroll(rubberVelocity)
            if (vertical) {
                dispatched + FlingVelocity(0f, rubberVelocity)
            } else dispatched + FlingVelocity(rubberVelocity, 0f)
        }
    }

    override suspend fun onPreFling(available: FlingVelocity): FlingVelocity {
        if (!isAttached) return FlingVelocity.Zero
        val outsideThreshold = abs(offset) > threshold
        if (getOrientationState().inOverscroll() != outsideThreshold) {
            getOrientationState().updateOverscroll(outsideThreshold)
        }

        // Follows the same rule as onPostFling: pointer-driven input with no overscroll bypasses
        // the overscroll logic.
        return if (isPointerDriven() && !getOrientationState().inOverscroll()) {
            flingDelegate.dispatchPreFling(available)
        } else {
            activeJob?.cancel()
            val dispatched = if (enabled) {
                flingDelegate.dispatchPreFling(available)
            } else FlingVelocity.Zero
            val remaining = available - dispatched
            val velocity = if (vertical) remaining.y else remaining.x

            if (abs(offset) > threshold) {
                // The sign is compared with offset, not overscrollOffset. A fling away from rest
                // animates with, and reports, the full remaining main-axis velocity.
                if (velocity.sign == offset.sign) {
                    animateOverscroll(velocity)
                    if (vertical) dispatched + FlingVelocity(0f, remaining.y)
                    else dispatched + FlingVelocity(remaining.x, 0f)
                } else {
                    animateOverscroll(velocity)
                    // A fling toward rest still animates with the full velocity, but reports only
                    // velocity / 2.13333f as consumed.
                    val rubberVelocity = velocity / 2.13333f
                    if (vertical) dispatched + FlingVelocity(0f, rubberVelocity)
                    else dispatched + FlingVelocity(rubberVelocity, 0f)
                }
            } else {
                dispatched
            }
        }
    }

    private fun getSize(): SeekableSource =
        CompositionLocalValues.currentValueOf(this, CompositionLocalKeys.sizeSourceKey())

    private fun getDensity(): UnitConverter =
        CompositionLocalValues.currentValueOf(this, CompositionLocalKeys.densityKey())

    fun getOrientationState(): OverscrollState =
        CompositionLocalValues.currentValueOf(this, ClickableModifiers.overscrollStateKey())

    fun getInputMode(): OverscrollController? =
        CompositionLocalValues.currentValueOf(this, TabRowKt.inputModeKey())

    /**
     * True only when an input mode is provided, its inputType is not PointerType.standard, and the
     * node is vertical.
     */
    fun isPointerDriven(): Boolean {
        return if (getInputMode() != null) {
            val controller = getInputMode()
            if (controller?.inputType() != PointerType.standard) vertical else false
        } else {
            false
        }
    }

    fun applyOverscrollDelta(delta: Float) {
        // A zero delta leaves offset and layout untouched.
        if (delta == 0f) return
        overscrollOffset += delta
        overscrollOffset = overscrollOffset.coerceIn(-maxOverscroll, maxOverscroll)
        // For maxOverscroll 1000 and a total of 200, fraction is 0.2 and the offset becomes
        // dampedOffset(0.2, 1000) with the sign of the raw value.
        val fraction = min(abs(overscrollOffset) / maxOverscroll, 1f)
        val wrapped = CurveMath.dampedOffset(fraction, maxOverscroll)
        updateOffset(overscrollOffset.sign * wrapped)
    }

    /**
     * Zeroes both the visual and raw offsets. Clears the shared overscroll flag only while
     * attached.
     */
    fun reset() {
        updateOffset(0f)
        overscrollOffset = 0f
        if (isAttached) getOrientationState().updateOverscroll(false)
    }

    fun animateOverscroll(velocity: Float) {
        // Content already at rest with no velocity snaps to zero instead of starting an animation.
        if (abs(offset) <= threshold && velocity == 0f) {
            reset()
            return
        }
        activeJob?.cancel()
        // overscrollAnimatable drives only offset, through updateOffset, which is why onPreScroll
        // rebuilds overscrollOffset after an interrupted animation.
        val jobRef = coroutineScope.launch {
            overscrollAnimatable.animateToRest(
                initialValue = offset,
                initialVelocity = velocity,
                onUpdate = { value -> updateOffset(value) },
                onEnd = { if (abs(offset) <= threshold) reset() }
            )
        }
        activeJob = jobRef
    }

    fun updateOffset(value: Float) {
        if (offset == value) return
        offset = value
        val fRound = round(value)
        if (fRound == lastRoundedOffset) return
        lastRoundedOffset = fRound
        // Relayout runs only when the whole-pixel value changes, matching the rounding in
        // placeRounded.
        if (isAttached) LayoutInvalidator.invalidate(this)
    }

    fun updateMaxOverscroll() {
        val density = getDensity()
        val size = getSize()
        // Returns early only when both density and size equal the cached values.
        if (density == cachedDensity && size == cachedSize) return
        cachedDensity = density
        cachedSize = size
        maxOverscroll = if (vertical) density.toPx(DimensionUtils.height(size.containerSize()))
        else density.toPx(DimensionUtils.width(size.containerSize()))
    }

    fun recomputeOverscrollOffset() {
        val fraction = offset
        // Derives overscrollOffset from the visual offset through CurveMath.rawOffset, so further
        // drag deltas continue from the position the animation reached.
        overscrollOffset = fraction.sign * CurveMath.rawOffset(fraction, maxOverscroll)
    }

    companion object {
        /**
         * Places the child content in a layer translated by the scroll offset rounded to the nearest pixel.
         */
        private fun placeChild(placeable: Placeable, node: OverscrollModifierNode, scope: Placeable.PlacementScope) {
            with(scope) {
                // The child stays at 0,0; the movement comes only from the layer block, which
                // reads node.offset.
                placeable.placeWithLayer(0, 0) { placeRounded(node, this) }
            }
        }

        private fun placeRounded(node: OverscrollModifierNode, scope: GraphicsLayerScope) {
            if (node.vertical) {
                scope.translationY = round(node.offset)
            } else {
                scope.translationX = round(node.offset)
            }
            // Clips the child to the layer bounds while it is translated.
            scope.clip = true
        }
    }
}
