/*
 * Wraps one refreshStatus call so HomeScreenMiuix can rerun it on the IO dispatcher whenever the
 * current page changes to 0.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState

class RefreshStatusOnceJob(
    private val context: Context,
    private val version: MutableState<String>,
    private val title: MutableState<String>,
    private val summary: MutableState<String>,
    private val isActive: MutableState<Boolean>,
) {
    fun invokeSuspend() {
        refreshStatus(context, version, title, summary, isActive)
    }
}
