package me.yun.lspilot.theme

import kotlin.jvm.internal.Ref
import unnamed.SettingsUiState
import unnamed.ThemeListener
import unnamed.g74
import unnamed.yo2

class ThemeBroadcastCollector(
    private val ref: Ref.ObjectRef<SettingsUiState>,
    private val service: ThemeProviderService,
    private val scope: yo2
) : g74<SettingsUiState> {

    override suspend fun b(value: SettingsUiState) {
        emitTheme(value)
    }

    private suspend fun emitTheme(state: SettingsUiState) {
        // A state equal to the last one seen is dropped, so listeners hear only of real changes.
        if (state == ref.element) return
        ref.element = state
        val cbs = ThemeProviderService.getCallbacks(service)
        val count = cbs.beginBroadcast()
        for (i in 0 until count) {
            // A throwing listener is skipped so the rest are still notified and finishBroadcast is
            // still reached.
            try {
                (cbs.getBroadcastItem(i) as ThemeListener).onThemeChanged()
            } catch (e: Throwable) {
            }
        }
        cbs.finishBroadcast()
    }
}
