package unnamed

import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

/**
 * Triggers haptic feedback from a flow of (isPending, progress) pairs built
 * from [pendingState] and [progressState]; only the pending flag is used.
 *
 * [view] is used to call [android.view.View.performHapticFeedback].
 *
 * Behavior while [owner]'s lifecycle is at least RESUMED:
 *  - On pending start (false → true): fire HapticFeedbackConstants.VIRTUAL_KEY (1)
 *    and remember the time.
 *  - On pending end   (true → false): fire HapticFeedbackConstants.VIRTUAL_KEY (1).
 *  - While pending, if >= 120ms since the remembered time: fire
 *    HapticFeedbackConstants.CLOCK_TICK (4) and remember the time.
 *
 * When the lifecycle is not RESUMED, no feedback is fired and only
 * wasPendingHaptic is updated.
 *
 * @param pendingState  Pending flag; also the initial value of wasPendingHaptic.
 * @param progressState Second element of each pair.
 * @param owner         The [LifecycleOwner] whose lifecycle is checked for RESUMED.
 * @param view          The host View for performHapticFeedback.
 */
suspend fun CoroutineScope.hapticFeedback(
    pendingState: State<Boolean>,
    progressState: State<String>,
    owner: LifecycleOwner,
    view: View,
) {
    val combined = snapshotFlow { Pair(pendingState.value, progressState.value) }

    // Seeded from the current value, so a request already pending at start fires no start pulse.
    var wasPendingHaptic = pendingState.value
    // With 0, an already-pending request ticks on its first resumed emission once uptime reaches
    // 120ms.
    var lastHapticTime = 0L

    combined.collect { (isPending, _) ->
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val now = SystemClock.uptimeMillis()
            // Transitions are checked before the tick, so one emission fires at most one pulse.
            when {
                isPending && !wasPendingHaptic -> {
                    // Request just started.
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    lastHapticTime = now
                }

                !isPending && wasPendingHaptic -> {
                    // Response complete.
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }

                // Example: started at 1000ms; an emission at 1050 fires nothing, one at 1130
                // ticks, and the next tick needs 1250 or later.
                isPending && now - lastHapticTime >= 120 -> {
                    // Still pending — tick at most once per 120ms.
                    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                    lastHapticTime = now
                }
            }
        }
        // Updated even when not resumed, so transitions seen while paused never fire later.
        wasPendingHaptic = isPending
    }
}
