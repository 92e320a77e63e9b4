/*
 * Gives pointer input a tap detector that does nothing with the taps it recognizes. The companion
 * object keeps one shared instance so callers can reuse it instead of building new ones.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class PointerNoOpHandler : PointerInputEventHandler {

    /**
     * This is used as `onTap` and ignores the tap.
     */
    companion object {
        val instance = PointerNoOpHandler()

        fun noOp(pos: Offset) = Unit
    }

    override suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { pos -> noOp(pos) })
    }
}
