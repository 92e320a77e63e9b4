/*
 * Tracks two pointer handles over a selectable area: a start handle fed by onPointerEvent and an
 * end handle fed by onPointerSnapshot. On the Main pass, a new press records the handle and, when
 * canSelect holds, selects at it. Later Main events release the handle if every change is still in
 * range; otherwise it is cleared only when some change is pressed or far away. The Final pass
 * clears a handle when a different change is pressed. clearHandle is the common reset and always
 * calls updateSelection.
 */
package unnamed

import android.view.KeyEvent
import kotlin.math.abs

internal open class SelectionController(
    registrar: SelectionRegistrar,
    layoutCoordinates: SelectionLayoutInfo,
    enabled: Boolean,
    draggable: Boolean,
    defaultBackgroundColorHex: String,
    defaultBackgroundAlpha: SelectionOptions,
    onBackgroundColorChange: () -> Unit,
) :
    SelectionBase(
        selectableDisc = registrar,
        containerLayoutCoordinates = layoutCoordinates,
        enabled = enabled,
        draggable = draggable,
        defaultBackgroundColorHex = defaultBackgroundColorHex,
        defaultBackgroundAlpha = defaultBackgroundAlpha,
        onBackgroundColorChange = onBackgroundColorChange,
    ) {
    /**
     * Set only while a start gesture is active. clearStartHandleIfFar and releaseStartHandle read
     * it with !! because they run only when it is non-null.
     */
    private var startHandle: PointerChange? = null

    final override fun onKeyDown(event: KeyEvent): Boolean {
        // Key presses are never handled; only a key release fires the color callback and reports
        // handled.
        return false
    }

    final override fun onKeyUp(event: KeyEvent): Boolean {
        onBackgroundColorChange()
        return true
    }

    /**
     * End-side counterpart of startHandle, holding a PointerInputChange.
     */
    private var endHandle: PointerInputChange? = null

    fun clearHandle(isStart: Boolean) {
        if (isStart) {
            startHandle = null
        } else {
            endHandle = null
        }
        // updateSelection runs even if that handle was already null.
        updateSelection(isStart = isStart)
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching resets the end side and refreshes its selection.
        clearHandle(false)
    }

    private fun setStartHandle(startEvent: PointerChange) {
        // The change is consumed and the handle recorded whether or not canSelect holds; only
        // selecting depends on it.
        startEvent.consume()
        if (canSelect) {
            startHandle = startEvent
            // With direct handles the whole change is passed on; otherwise only its position is
            // used.
            if (SelectionFlags.enableDirectHandles) {
                selectStartChange(startEvent)
            } else {
                selectAt(startEvent.position, true)
            }
        } else {
            startHandle = startEvent
        }
    }

    private fun updateStartHandle(event: PointerEventSource) {
        startHandle?.let { start ->
            for (change in event.changes) {
                // One pressed change other than the handle's own is enough to drop the start
                // handle.
                if (change.isPressed && change != start) {
                    clearHandle(true)
                    break
                }
            }
        }
    }

    private fun setEndHandle(endEvent: PointerInputChange) {
        endEvent.consume()
        if (canSelect) {
            endHandle = endEvent
            if (SelectionFlags.enableDirectHandles) {
                selectEndChange(endEvent)
            } else {
                selectAt(endEvent.position, false)
            }
        } else {
            endHandle = endEvent
        }
    }

    private fun updateEndHandle(event: PointerEventSnapshot) {
        endHandle?.let { end ->
            for (change in event.changes) {
                if (change.isPressed && change != end) {
                    clearHandle(false)
                    break
                }
            }
        }
    }

    /**
     * Clears the start handle once a change is pressed or has moved past the touch slop.
     */
    private fun clearStartHandleIfFar(event: PointerEventSource) {
        // The slop is resolved from this node on every call.
        val touchSlop = LocalResolver.resolve(this, touchSlopKey()).touchSlop
        event.changes
            .any { change ->
                val positionAdjustedTopLeft = change.position - startHandle!!.position
                // For example, a change at distance 10 from the handle with a slop of 8 clears it
                // even when not pressed.
                val distance = abs(positionAdjustedTopLeft.getDistance())
                change.isPressed || distance > touchSlop
            }
            .also { isUpdate ->
                if (isUpdate) clearHandle(true)
            }
    }

    /**
     * Clears the end handle once a change is pressed or is far from the given bounds.
     */
    private fun clearEndHandleIfFar(snapshot: PointerEventSnapshot, event: Offset) {
        // On the end side, the slop comes from the bounds offset and HandleHitTest judges the
        // distance, instead of a fixed touch slop.
        val slop = adjustedTouchOffset(event)
        snapshot.changes
            .any { change ->
                change.isPressed || HandleHitTest.isFarFrom(change, event, slop)
            }
            .also { isUpdate ->
                if (isUpdate) clearHandle(false)
            }
    }

    private fun releaseStartHandle(event: PointerChange) {
        event.consume()
        if (canSelect) {
            // Deselects at the recorded handle position, not at the releasing event's position.
            deselectAt(startHandle!!.position, true)
            onBackgroundColorChange()
        }
        // The handle is set to null directly rather than through clearHandle, so a release does
        // not call updateSelection.
        startHandle = null
    }

    private fun releaseEndHandle(event: PointerInputChange) {
        event.consume()
        if (canSelect) {
            deselectAt(endHandle!!.position, false)
            onBackgroundColorChange()
        }
        endHandle = null
    }

    fun reinit(
        selectableDisc: SelectionRegistrar,
        containerLayoutCoordinates: SelectionLayoutInfo,
        enabled: Boolean,
        draggable: Boolean,
        defaultBackgroundColorHex: String,
        defaultBackgroundAlpha: SelectionOptions,
        onBackgroundColorChange: () -> Unit,
    ) {
        // Forwards every argument unchanged to the base class.
        reinitialize(
            selectableDisc = selectableDisc,
            containerLayoutCoordinates = containerLayoutCoordinates,
            enabled = enabled,
            draggable = draggable,
            defaultBackgroundColorHex = defaultBackgroundColorHex,
            defaultBackgroundAlpha = defaultBackgroundAlpha,
            onBackgroundColorChange = onBackgroundColorChange,
        )
    }

    override fun onCancel() {
        // Cancellation resets only the start side.
        clearHandle(true)
    }

    override fun onPointerEvent(pointerEvent: PointerEventSource, pass: PointerEventPass) {
        super.onPointerEvent(pointerEvent, pass)
        when (pass) {
            PointerEventPass.Main -> {
                if (startHandle == null) {
                    // Once any change is newly pressed, the first change in the list becomes the
                    // handle, and return leaves onPointerEvent at once.
                    pointerEvent.changes.forEach { change ->
                        // only use first pointer
                        if (change.changedToPressed()) {
                            setStartHandle(pointerEvent.changes[0])
                            return
                        }
                    }
                } else {
                    // At the first change outside bounds, the far check decides whether to clear
                    // and the method returns without releasing.
                    pointerEvent.changes.forEach { change ->
                        if (change.withinBounds) return@forEach
                        clearStartHandleIfFar(pointerEvent)
                        return
                    }
                    // Reached only when every change is within bounds, which ends the gesture as a
                    // release.
                    releaseStartHandle(pointerEvent.changes[0])
                }
            }

            // The Final pass only watches for competing presses.
            PointerEventPass.Final -> updateStartHandle(pointerEvent)

            else -> {}
        }
    }

    override fun onPointerSnapshot(
        snapshot: PointerEventSnapshot,
        pass: PointerEventPass,
        bounds: Offset,
    ) {
        super.onPointerSnapshot(snapshot, pass, bounds)
        when (pass) {
            PointerEventPass.Main -> {
                // An existing end handle is checked before any new press, using isInAnchoredRange
                // and the given bounds.
                if (endHandle != null) {
                    snapshot.changes.forEach { change ->
                        if (change.isInAnchoredRange()) return@forEach
                        clearEndHandleIfFar(snapshot, bounds)
                        return
                    }
                    releaseEndHandle(snapshot.changes[0])
                } else if (snapshot.anyChangedToPressed(true)) {
                    // As on the start side, the first change is recorded even when a different
                    // change was the one pressed.
                    setEndHandle(snapshot.changes[0])
                }
            }

            // Mirrors updateStartHandle for the end side.
            PointerEventPass.Final -> updateEndHandle(snapshot)

            else -> {}
        }
    }
}
