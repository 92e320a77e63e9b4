package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Refreshes the home status states once from the current framework state.
 */
class RefreshStatusJob(
    private val context: Context,
    private val version: MutableState<String>,
    private val title: MutableState<String>,
    private val summary: MutableState<String>,
    private val isActive: MutableState<Boolean>,
) {
    /**
     * Runs synchronously. Callers switch to Dispatchers.IO before invoking it.
     */
    fun invokeSuspend() {
        refreshStatus(context, version, title, summary, isActive)
    }
}
