/*
 * Drives a Float Animatable from MotionSpec and Motion values, and tests progress and velocity
 * against thresholds. settleTo either calls the Animatable's own animateTo with the size spec or
 * calls runAnimation with a spring. runAnimation converts the spec through toAnimationSpec before
 * animating. The bounded animateTo sets an upper bound, runs runAnimation, then clears the bound.
 * snapBy snaps using coerceProgress.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Adds [delta] to [progress] and clamps the result between `min(progress, 0)` and 0.999.
 */
fun coerceProgress(progress: Float, delta: Float): Float =
    (delta + progress).coerceIn(progress.coerceAtMost(0f), 0.999f)

/**
 * Non-spring or undamped specs yield negative infinity. Otherwise, stiffness 400 and velocity 2
 * give -20 * 2 = -40.
 */
fun computeDampedVelocity(spec: MotionSpec, currentVelocity: Float): Float {
    if (spec !is MotionSpec.Spring || !spec.isDamped) return Float.NEGATIVE_INFINITY

    if (currentVelocity <= 0f) return 0f

    return -sqrt(spec.stiffness) * currentVelocity
}

fun isAboveLowerBound(value: Float, slop: Float = 1f) = value > -slop

fun isAtBoundary(velocity: Float, distance: Float): Boolean =
    velocity == 0f && abs(distance) >= 0.999f

suspend fun Animatable<Float, *>.snapBy(target: Int, offset: Float, progress: Float) {
    if (progress.isNaN()) return

    // With target 3, progress 0.5 and offset 0.7, the sum 1.2 clamps to 0.999, so it snaps to
    // 2.001.
    snapTo(target - coerceProgress(progress, offset))
}

fun isSettled(
    currentProgress: Float,
    currentVelocity: Float,
    velocitySlop: Float = 1f,
    threshold: Float = 0.5f
): Boolean {
    // Velocity 0.2 with progress 0.6 counts as settled, while velocity -1 never does with the
    // default slop.
    return currentVelocity >= velocitySlop ||
        currentVelocity > -velocitySlop && currentProgress >= threshold
}

/**
 * Runs the animation with the upper bound set to [targetValue], and clears the bounds afterwards.
 */
suspend fun Animatable<Float, *>.animateTo(
    targetValue: Float,
    spec: MotionSpec,
    initialVelocity: Float = velocity,
    onFrame: (() -> Unit)? = null
) {
    updateBounds(null, targetValue)
    try {
        runAnimation(targetValue, spec, initialVelocity, onFrame)
    } finally {
        // Runs even on cancellation, so the bounds never outlive the animation.
        updateBounds(null, null)
    }
}

suspend fun Animatable<Float, *>.settleTo(
    targetValue: Float,
    motion: Motion,
    onFrame: (() -> Unit)?
) {
    // Only a stationary start at least 0.999 from the target uses the size spec; anything else
    // springs.
    if (isAtBoundary(velocity, targetValue - value)) {
        animateTo(
            targetValue = targetValue,
            animationSpec = motion.sizeSpec.toAnimationSpec(),
            block = if (onFrame != null) { { onFrame() } } else null
        )
    } else {
        val spring = motion.enterSpec as? MotionSpec.Spring ?: MotionSpec.Spring()
        runAnimation(targetValue, spring, onFrame = onFrame)
    }
}

suspend fun Animatable<Float, *>.runAnimation(
    targetValue: Float,
    spec: MotionSpec = Motion.Default.enterSpec,
    initialVelocity: Float = velocity,
    onFrame: (() -> Unit)? = null
) {
    animateTo(
        targetValue = targetValue,
        animationSpec = spec.toAnimationSpec(),
        initialVelocity = initialVelocity,
        block = if (onFrame != null) { { onFrame() } } else null
    )
}

fun MotionSpec.toAnimationSpec(): AnimationSpec<Float> {
    return when (this) {
        is MotionSpec.Spring ->
            spring(
                dampingRatio = dampingRatio,
                stiffness = stiffness,
                visibilityThreshold = 0.0025f
            )
        is MotionSpec.Tween -> tween(durationMillis = duration, easing = easing)
    }
}
