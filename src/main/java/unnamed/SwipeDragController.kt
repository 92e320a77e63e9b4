package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A controller class for managing swipe/drag interactions with physics-based animations.
 * This class handles gesture detection, animation states, and boundary constraints.
 */
class SwipeDragController(
    private val scope: CoroutineScope,
    private val startOffset: Float,
    val range: ClosedRange<Float>,
    private val stiffness: Float,
    val restOffset: Float,
    val initialOffset: Float,
    val canDrag: (Offset) -> Boolean,
    val onSwipe: SwipeDragController.(Offset) -> Unit,
    val onSettled: SwipeDragController.() -> Unit,
    val onFling: SwipeDragController.(IntSize, Offset) -> Unit,
) {
    // Animation specifications for different types of motion
    private val velocitySpec = spring<Float>(
        stiffness = 1000f,
        dampingRatio = 1f,
        visibilityThreshold = stiffness,
    )
    /**
     * Here the right-hand stiffness is the constructor value, not the 300f above, so scale
     * animations stop within ten times that value.
     */
    private val offsetSpec = spring<Float>(
        stiffness = 300f,
        dampingRatio = 0.5f,
        visibilityThreshold = 10 * stiffness,
    )
    private val alphaSpec = spring<Float>(
        stiffness = 1000f,
        dampingRatio = 1f,
        visibilityThreshold = 0.001f,
    )
    /**
     * Start and end use slightly different damping, 0.6 and 0.7, so they move apart while
     * animating toward the same target.
     */
    private val decaySpec = spring<Float>(
        stiffness = 250f,
        dampingRatio = 0.6f,
        visibilityThreshold = 0.001f,
    )
    private val settleSpec = spring<Float>(
        stiffness = 250f,
        dampingRatio = 0.7f,
        visibilityThreshold = 0.001f,
    )

    /**
     * The second argument is the visibility threshold, so the constructor's stiffness sets how
     * close the offset must get before its animation counts as finished.
     */
    private val offsetAnimatable = Animatable(startOffset, stiffness)
    private val scaleAnimatable = Animatable(0f, visibilityThreshold = 5f)
    private val alphaAnimatable = Animatable(0f, visibilityThreshold = 0.001f)
    private val startAnimatable = Animatable(restOffset, visibilityThreshold = 0.001f)
    private val endAnimatable = Animatable(restOffset, visibilityThreshold = 0.001f)

    private val mutex = MutatorMutex()

    private val velocityTracker = VelocityTracker()

    val pointerModifier = Modifier
        .pointerInput(Unit) {
            detectDragGestures(
                onDragStart = {
                    onSwipe(it)
                    resetAndAnimate()
                },
                onDragEnd = {
                    onSettled()
                    checkThreshold()
                },
                onDragCancel = {
                    onSettled()
                    checkThreshold()
                },
                onDrag = { change, dragAmount ->
                    val current = change.position
                    val previous = change.previousPosition
                    if (canDrag(current) && canDrag(previous)) {
                        // Fires only when both this and the previous pointer position pass
                        // canDrag, and passes the measured layout size from the pointer scope.
                        onFling(size, dragAmount)
                    }
                },
            )
        }

    // Property accessors for animation values
    val scaleValue get() = scaleAnimatable.value

    val alphaValue get() = alphaAnimatable.value

    val startValue get() = startAnimatable.value

    val endValue get() = endAnimatable.value

    val offsetTarget get() = offsetAnimatable.targetValue

    val offsetValue get() = offsetAnimatable.value

    /**
     * Resets velocity tracking and animates alpha, start and end values to their active targets.
     */
    fun resetAndAnimate() {
        // Clearing the tracker keeps samples from an earlier gesture out of the new velocity.
        velocityTracker.resetTracking()
        scope.launch {
            launch {
                alphaAnimatable.animateTo(1f, alphaSpec)
            }
            launch {
                startAnimatable.animateTo(initialOffset, decaySpec)
            }
            launch {
                endAnimatable.animateTo(initialOffset, settleSpec)
            }
        }
    }

    /**
     * Waits until the offset animation is close to its target, then animates
     * alpha, start and end values back to rest.
     */
    fun checkThreshold() {
        // The check runs in a coroutine, so this returns at once. Waiting one frame lets an offset
        // animation launched just before this call begin first.
        scope.launch {
            // Wait for the next frame before checking the offset
            awaitFrame()
            
            // If the offset is already at its target, start the rest animations immediately,
            // otherwise wait until it comes close to the target first
            if (offsetValue == offsetTarget) {
                // Start rest animations immediately
                launch {
                    alphaAnimatable.animateTo(0f, alphaSpec)
                }
                launch {
                    startAnimatable.animateTo(restOffset, decaySpec)
                }
                launch {
                    endAnimatable.animateTo(restOffset, settleSpec)
                }
            } else {
                // Tolerance around the target: 2.5% of the range
                val verge = (range.endInclusive - range.start) * 0.025f
                // Wait for the offset to enter the verge
                snapshotFlow { offsetAnimatable.value }.first {
                    // The target is read on every emission, so a target changed by a later
                    // setOffset is respected. For a range of 0..400 the verge is 10.
                    abs(it - offsetAnimatable.targetValue) < verge
                }
                // Start rest animations once the offset is inside the verge
                launch {
                    alphaAnimatable.animateTo(0f, alphaSpec)
                }
                launch {
                    startAnimatable.animateTo(restOffset, decaySpec)
                }
                launch {
                    endAnimatable.animateTo(restOffset, settleSpec)
                }
            }
        }
    }

    // Animates the offset to the clamped position, updating the velocity on every frame
    fun setOffset(newOffset: Float) {
        val coercedOffset = newOffset.coerceIn(range)
        scope.launch {
            launch {
                // Each animation frame adds a sample, so velocity follows the animated offset
                // rather than the raw input.
                offsetAnimatable.animateTo(coercedOffset, velocitySpec) {
                    // Update velocity based on the offset
                    updateVelocity()
                }
            }
        }
    }

    // Calculate velocity from the current offset and animate the scale to it relative to the range
    private fun updateVelocity() {
        // Only x is tracked, timed with wall-clock milliseconds.
        velocityTracker.addPosition(
            System.currentTimeMillis(),
            Offset(offsetValue, 0f)
        )
        val velocity = velocityTracker.calculateVelocity().x
        // Velocity is expressed per range width. For example, 800 per second over a 0..400 range
        // gives a scale of 2.
        val fraction = velocity / (range.endInclusive - range.start)
        scope.launch {
            scaleAnimatable.animateTo(fraction, offsetSpec)
        }
    }

    fun animateTo(newOffset: Float) {
        scope.launch {
            // The launches below belong to the outer coroutine, so the locked block returns right
            // after starting them.
            mutex.mutate {
                // Restart the active animations before moving the offset
                resetAndAnimate()
                val coercedOffset = newOffset.coerceIn(range)
                launch {
                    offsetAnimatable.animateTo(coercedOffset, velocitySpec)
                }
                val sc = scaleValue
                // This skips launching an animation when the scale is already at rest.
                if (sc != 0f) {
                    launch {
                        scaleAnimatable.animateTo(0f, offsetSpec)
                    }
                }
                // Animate back to rest once the offset reaches its target
                checkThreshold()
            }
        }
    }
}
