package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Stores a [ContextUsage] from [currentValue], then every 500 ms, while the
 * scope remains active, stores one from [rawValue].
 *
 * @param currentValue_ [MutableState] holding the current [ContextUsage] (updated on every tick).
 */
suspend fun CoroutineScope.repeatingUpdate(
    currentValue: suspend () -> ContextUsage,
    rawValue: () -> ContextUsage,
    currentValue_: MutableState<ContextUsage>,
) {
    // Initial value from the suspending loader.
    currentValue_.value = currentValue()

    // The first periodic read comes 500ms after the loader result. The loop ends once the scope
    // stops running.
    while (isActive) {
        delay(500)
        currentValue_.value = rawValue()
    }
}
