/*
 * Runs a tap detector that forwards each recognized tap to the callback only if the enabled flag
 * was true at construction.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class ConditionalTapHandler(
    private val enabled: Boolean,
    private val onTap: () -> Unit
) : PointerInputEventHandler {

    private fun onTapIfEnabled(enabled: Boolean, onTap: () -> Unit, offset: Offset) {
        if (enabled) {
            onTap()
        }
    }

    /**
     * Suspends for as long as the pointer input scope stays active, checking the flag again on
     * every tap.
     */
    override suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { pos -> onTapIfEnabled(enabled, onTap, pos) }
        )
    }
}
