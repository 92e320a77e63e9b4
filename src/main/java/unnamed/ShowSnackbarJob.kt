/*
 * Shows one snackbar whose text is chosen by the enabled flag, suspending until the snackbar host
 * dismisses it.
 */
package unnamed

import androidx.compose.material3.SnackbarHostState

class ShowSnackbarJob(
    private val snackbarHostState: SnackbarHostState,
    private val enabled: Boolean,
    private val enabledMessage: String,
    private val disabledMessage: String,
) {
    suspend fun invokeSuspend() {
        val message = if (enabled) enabledMessage else disabledMessage
        snackbarHostState.showSnackbar(message = message)
    }
}
