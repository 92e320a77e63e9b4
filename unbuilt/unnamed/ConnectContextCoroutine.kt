package unnamed

import android.content.Context

/**
 * Delegates to stopAndOpenPlugin for the record's package and passes onFallback straight through.
 */
suspend fun connectContextCoroutine(
    context: Context,
    record: PluginRecord,
    onFallback: (String) -> Unit
) {
    stopAndOpenPlugin(context, record.packageName, onFallback)
}
