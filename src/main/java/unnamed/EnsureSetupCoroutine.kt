/*
 * Suspends while TerminalSetup resolves using the application context, returning its result.
 */
package unnamed

import android.content.Context

class EnsureSetupCoroutine(
    private val context: Context
) {
    suspend fun invoke(): TerminalSetupResult {
        return TerminalSetup.resolve(context.applicationContext)
    }
}
