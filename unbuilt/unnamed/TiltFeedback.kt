/*
 * Builds pointer-driven 3D tilt nodes: TiltFeedback holds the configuration and creates a
 * TiltFeedbackNode. The node measures its child unchanged and draws it in a layer whose rotations
 * come from two animatables. Pointer moves only choose the target angles and pivot. Press and
 * hover interactions, collected after attach, decide whether the animatables move to those targets
 * or back to zero. Because of this, a press that arrives before any move tilts toward zero
 * targets.
 */
package unnamed

class TiltFeedback(
    val tiltAmount: Float = 8f,
    val animationSpec: AnimationSpec<Float> = spring(
        dampingRatio = 0.6f,
        stiffness = 400f
    )
) : NodeIndicationFactory {

    /**
     * Creates the node that tilts the content in response to interactions from [interactionSource].
     */
    override fun createNode(interactionSource: InteractionSource): Lifecycle2 {
        // Each call builds a new node with its own animatables, so nodes created from one
        // TiltFeedback share only the configuration.
        return TiltFeedbackNode(
            interactionSource = interactionSource,
            maxTiltAmount = tiltAmount,
            animationSpec = animationSpec
        )
    }

    /**
     * Mixes the same two fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = tiltAmount.hashCode()
        result = 31 * result + animationSpec.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TiltFeedback) return false
        // Comparing with compareTo means two NaN amounts count as equal, while 0f and -0f do not.
        if (tiltAmount.compareTo(other.tiltAmount) != 0) return false
        if (animationSpec != other.animationSpec) return false
        return true
    }

    override fun toString(): String {
        return "TiltFeedback(tiltAmount=$tiltAmount, animationSpec=$animationSpec)"
    }

    /**
     * The node for [TiltFeedback]. Do not use directly. Use [TiltFeedback] instead.
     */
    class TiltFeedbackNode constructor(
        var interactionSource: InteractionSource,
        private var maxTiltAmount: Float,
        var animationSpec: AnimationSpec<Float>
    ) : Modifier2.Node2(), MeasureModifier, PointerInputNode {
        /**
         * Holds the packed transform origin used as the rotation pivot, which starts at
         * TransformOriginUtils.Default and is reset to it on cancel.
         */
        private var tiltDirection: Long = TransformOriginUtils.Default

        /**
         * These are target angles, written on pointer moves and read only by animateTilt when an
         * interaction arrives.
         */
        private var tiltX = 0f
        private var tiltY = 0f

        /**
         * These hold the current rotation values, which the layer block reads each time it runs.
         */
        private val animatableX = AnimatableFactory.create(0f)
        private val animatableY = AnimatableFactory.create(0f)

        private var pressed = false
        private var hovered = false

        override fun measure(
            measureScope: MeasureScope,
            measurable: OffsetReader,
            constraints: Long
        ): MeasureResult {
            // The child is measured with the incoming constraints and its size is reported
            // unchanged, because the tilt changes only how it is drawn.
            val placeable = measurable.openAtOffset(constraints)
            return measureScope.layout(
                placeable.width,
                placeable.height,
                placementBlock = { placeWithTilt(placeable, it) }
            )
        }

        override fun onPointerEvent(
            pointerEvent: PointerInputEvent,
            pass: PointerPass,
            bounds: Long
        ) {
            if (pass == PointerPass.Main && pointerEvent.type == PointerEventKind.Move) {
                // When the pointer is moved, update the tilt direction to reflect the
                // quadrant (up, down, left, right) that the pointer is hovering over
                val position = pointerEvent.changes.first().position
                // The bounds pack integer width in the high half and height in the low half, while
                // the position packs floats. For example, with bounds 200 by 100 the center is
                // (100, 50), and a pointer at (30, 80) gives left = 1, up = 0, tiltX = -max and
                // tiltY = -max.
                val centerX = (bounds shr 32).toInt() / 2f
                val centerY = (bounds and 0xffffffffL).toInt() / 2f
                val positionX = Float.fromBits((position shr 32).toInt())
                val positionY = Float.fromBits((position and 0xffffffffL).toInt())
                // Each flag is 1f or 0f depending on which half of the bounds the pointer is in,
                // and together they are passed to TransformOriginFactory.of to choose the pivot.
                val left = if (positionX < centerX) 1f else 0f
                val up = if (positionY < centerY) 1f else 0f
                tiltDirection = TransformOriginFactory.of(left, up)
                // Rotation about X follows the vertical half and rotation about Y follows the
                // horizontal half, with opposite sign conventions.
                tiltX = if (positionY < centerY) maxTiltAmount else -maxTiltAmount
                tiltY = if (positionX < centerX) -maxTiltAmount else maxTiltAmount
            }
        }

        private fun placeWithTilt(
            placeable: Placeable,
            scope: PlacementScope
        ) {
            // The child is placed at the origin, and the layer block is the only place the tilt is
            // applied.
            scope.placeWithLayer(
                placeable,
                0,
                0,
                layerBlock = { applyTiltTransform(it) }
            )
        }

        private fun applyTiltTransform(layer: GraphicsLayerScope) {
            layer.rotationX = animatableX.value
            layer.rotationY = animatableY.value
            // Scaling by density keeps the perspective depth proportional across pixel densities.
            layer.cameraDistance = 12f * layer.density
            layer.transformOrigin = tiltDirection
        }

        /**
         * This only clears the targets and the pivot, and the current rotation stays until the
         * next interaction calls animateTilt.
         */
        override fun onPointerCancel() {
            tiltDirection = TransformOriginUtils.Default
            tiltX = 0f
            tiltY = 0f
        }

        /**
         * Collects interactions from [interactionSource] and animates the tilt when the
         * press or hover state changes.
         */
        override fun onAttach() {
            // Collection runs in the node's coroutineScope, so it lasts only while the node is
            // attached.
            CoroutineBuilders.launch(coroutineScope) {
                interactionSource.interactions.collect(InteractionCollector())
            }
        }

        private inner class InteractionCollector : DragInteractionCollector<Holder> {
            override suspend fun emit(interaction: Holder) {
                // Timestamped marks a press, and Reply or Wrapped ends it. Any other interaction
                // returns early without animating.
                when (interaction) {
                    is BridgeMessage.Timestamped -> {
                        pressed = true
                    }
                    is BridgeMessage.Reply, is BridgeMessage.Wrapped -> {
                        pressed = false
                    }
                    is HoverEnterInteraction -> {
                        hovered = true
                    }
                    is HoverExitInteraction -> {
                        hovered = false
                    }
                    else -> return
                }

                animateTilt()
            }
        }

        private fun animateTilt() {
            // The target is zero only when neither pressed nor hovered is set, so releasing a
            // press while still hovering keeps the tilt.
            if (!pressed && !hovered) {
                // reset to original state
                CoroutineBuilders.launch(coroutineScope) {
                    animatableX.animateTo(0f, animationSpec)
                }
                // X and Y each animate in their own coroutine, so both axes move at the same time.
                CoroutineBuilders.launch(coroutineScope) {
                    animatableY.animateTo(0f, animationSpec)
                }
            } else {
                // apply the tilt
                CoroutineBuilders.launch(coroutineScope) {
                    animatableX.animateTo(tiltX, animationSpec)
                }
                CoroutineBuilders.launch(coroutineScope) {
                    animatableY.animateTo(tiltY, animationSpec)
                }
            }
        }
    }
}
