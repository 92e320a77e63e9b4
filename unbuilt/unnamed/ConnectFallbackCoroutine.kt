package unnamed

import android.content.Context

/**
 * Delegates to forceStopPlugin for the record's package and passes onFallback straight through.
 */
suspend fun connectFallbackCoroutine(
    context: Context,
    record: PluginRecord,
    onFallback: (String) -> Unit
) {
    forceStopPlugin(context, record.packageName, onFallback)
}
