// Stand-in for Miuix (top.yukonga.miuix.kmp.utils: overScrollVertical, scrollEndHaptic), which is not served.
package top.yukonga.miuix.kmp.utils

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalHapticFeedback

/** Miuix draws its own bounce here; the stand-in keeps the platform's overscroll effect of the scrollable. */
fun Modifier.overScrollVertical(): Modifier = this

/** A haptic tick when a drag pushes the list against its start or end. */
fun Modifier.scrollEndHaptic(): Modifier = composed {
    val haptic = LocalHapticFeedback.current
    val connection = remember(haptic) {
        object : NestedScrollConnection {
            private var atEnd = false

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                val blocked = source == NestedScrollSource.UserInput && available.y != 0f
                if (blocked && !atEnd) haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                atEnd = blocked
                return Offset.Zero
            }
        }
    }
    nestedScroll(connection)
}
