/*
 * Takes each settings state from the service's flow. When a state differs from the last one held
 * in ref, it stores the new state and notifies every registered theme listener through the
 * service's RemoteCallbackList, skipping any listener that throws.
 */
package me.yun.lspilot.theme

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import unnamed.SettingsUiState
import unnamed.ThemeListener

class ThemeBroadcastCollector(
    private val ref: Ref.ObjectRef<SettingsUiState>,
    private val service: ThemeProviderService,
    private val scope: CoroutineScope
) : FlowCollector<SettingsUiState> {

    override suspend fun emit(value: SettingsUiState) {
        emitTheme(value)
    }

    private suspend fun emitTheme(state: SettingsUiState) {
        if (state == ref.element) return
        ref.element = state
        val cbs = ThemeProviderService.getCallbacks(service)
        val count = cbs.beginBroadcast()
        for (i in 0 until count) {
            try {
                (cbs.getBroadcastItem(i) as ThemeListener).onThemeChanged()
            } catch (e: Throwable) {
            }
        }
        // beginBroadcast must always be paired with finishBroadcast, or the next beginBroadcast on
        // the list fails.
        cbs.finishBroadcast()
    }
}
