/*
 * Handles each tap by checking the shared press position: if one is stored, the tap only clears
 * it; if none is stored, it runs the action taken from the holder.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.runtime.MutableState

/** 点击时若存在按下位置则清除，否则执行点击回调。 */
class PointerTapHandler(
    private val pressed: MutableState<Offset2?>,
    private val holder: PluginStateHolder,
) : PointerInputEventHandler {
    private fun handleTap(pressed: MutableState<Offset2?>, holder: PluginStateHolder, offset: Offset) {
        if (PressFeedbackAnimator.getPressPosition(pressed) != null) {
            PressFeedbackAnimator.setPressPosition(pressed, null)
        } else {
            PressFeedbackAnimator.getOnTapAction(holder).invoke()
        }
    }

    override suspend fun PointerInputScope.invoke() {
        // The tap offset is passed to handleTap, but handleTap does not read it.
        detectTapGestures(onTap = { offset -> handleTap(pressed, holder, offset) })
    }
}
