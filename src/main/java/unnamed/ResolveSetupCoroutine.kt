/*
 * Suspends to resolve terminal setup from the application context, returning TerminalSetupResult
 * unchanged.
 */
package unnamed

import android.content.Context

class ResolveSetupCoroutine(
    private val context: Context
) {
    suspend fun invoke(): TerminalSetupResult {
        val appContext = context.applicationContext
        return TerminalSetup.resolve(appContext)
    }
}
