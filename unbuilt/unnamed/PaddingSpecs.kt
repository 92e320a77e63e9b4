package unnamed

/**
 * Motion specifications for the enter, exit and size transitions.
 */
class PaddingSpecs(
    val enterSpec: MotionSpec = MotionSpec.SpringSpec(),
    val exitSpec: MotionSpec = MotionSpec.SpringSpec(),
    val sizeSpec: MotionSpec = MotionSpec.TweenSpec(500, defaultEasing()),
) {
    companion object {
        /**
         * Shared instance built from the constructor defaults.
         */
        val Default: PaddingSpecs = PaddingSpecs()
    }
}
