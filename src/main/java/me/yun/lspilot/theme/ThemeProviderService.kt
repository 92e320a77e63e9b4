/*
 * Bound service that exposes theme settings over a ThemeProvider binder and pushes change
 * notifications to registered listeners. The getters read SettingsStore.currentState() on each
 * call. onCreate starts a main-thread coroutine that seeds a Ref with the current state and
 * collects the settings flow into a ThemeBroadcastCollector, which compares against and updates
 * that Ref. onDestroy cancels that coroutine and then kills the callback list.
 */
package me.yun.lspilot.theme

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import android.os.RemoteCallbackList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.SettingsStore
import unnamed.SettingsUiState
import unnamed.ThemeListener
import unnamed.ThemeProvider

class ThemeProviderService : Service() {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Main.immediate runs
     * without redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private val callbacks = RemoteCallbackList<ThemeListener>()

    private val binder = object : ThemeProvider.Stub() {
        override fun getThemeId(): Int = SettingsStore.currentState().themeId
        override fun getThemeVersion(): Int = SettingsStore.currentState().themeVersion
        override fun isDarkMode(): Boolean = SettingsStore.currentState().isDarkMode
        override fun getThemeName(): String = SettingsStore.currentState().themeName
        override fun getThemeData(): String = SettingsStore.currentState().themeData
        // Read from this service's own night-mode configuration, not from the stored settings.
        override fun isSystemTheme(): Boolean =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                    Configuration.UI_MODE_NIGHT_YES

        override fun registerCallback(listener: ThemeListener?) {
            // Null listeners from the remote side are ignored.
            listener?.let { callbacks.register(it) }
        }

        override fun unregisterCallback(listener: ThemeListener?) {
            listener?.let { callbacks.unregister(it) }
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        scope.launch {
            val ref = Ref.ObjectRef<SettingsUiState>()
            // Seeding with the current state means a first emission equal to it triggers no
            // broadcast.
            ref.element = SettingsStore.currentState()
            val flow = SettingsStore.stateFlow()
            val collector = ThemeBroadcastCollector(ref, this@ThemeProviderService, this)
            flow.collect(collector)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        callbacks.kill()
    }

    companion object {
        /**
         * Lets the collector reach the private callback list.
         */
        fun getCallbacks(service: ThemeProviderService) = service.callbacks
    }
}

// 终端进程按这些名字读回设置 (TerminalThemeManager.syncFromService): id 是 key colour, version 是
// theme mode, dark 是 Monet 开关, name 是 colour style, data 是 colour spec.
private val SettingsUiState.themeId: Int get() = keyColor
private val SettingsUiState.themeVersion: Int get() = themeMode
private val SettingsUiState.isDarkMode: Boolean get() = miuixMonet
private val SettingsUiState.themeName: String get() = colorStyle
private val SettingsUiState.themeData: String get() = colorSpec
