package me.yun.lspilot.theme

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import android.os.RemoteCallbackList
import kotlin.jvm.internal.Ref
import unnamed.SettingsStore
import unnamed.SettingsUiState
import unnamed.ThemeListener
import unnamed.ThemeProvider
import unnamed.ac3
import unnamed.nr0
import unnamed.pq5
import unnamed.zo2

class ThemeProviderService : Service() {
    private val scope = zo2.a(ac3.c().immediate + pq5.b())
    private val callbacks = RemoteCallbackList<ThemeListener>()

    private val binder = object : ThemeProvider.Stub() {
        // Each getter reads the settings snapshot at call time, so no value is held by the
        // service.
        override fun getThemeId(): Int = SettingsStore.currentState().themeId
        override fun getThemeVersion(): Int = SettingsStore.currentState().themeVersion
        override fun isDarkMode(): Boolean = SettingsStore.currentState().isDarkMode
        override fun getThemeName(): String = SettingsStore.currentState().themeName
        override fun getThemeData(): String = SettingsStore.currentState().themeData
        // Follows the night-mode bit of this service's configuration and does not depend on the
        // stored isDarkMode.
        override fun isSystemTheme(): Boolean =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                    Configuration.UI_MODE_NIGHT_YES

        override fun registerCallback(listener: ThemeListener?) {
            // Null listeners are ignored.
            listener?.let { callbacks.register(it) }
        }

        override fun unregisterCallback(listener: ThemeListener?) {
            listener?.let { callbacks.unregister(it) }
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        nr0.d(scope) {
            // Seeded with the current state, so a first emission equal to it does not notify
            // listeners.
            val ref = Ref.ObjectRef<SettingsUiState>()
            ref.element = SettingsStore.currentState()
            val flow = SettingsStore.stateFlow()
            val collector = ThemeBroadcastCollector(ref, this@ThemeProviderService, this)
            flow.a(collector)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled before the list is killed, so collection stops first.
        zo2.e(scope)
        callbacks.kill()
    }

    companion object {
        /**
         * Gives the collector access to the private callback list.
         */
        fun getCallbacks(service: ThemeProviderService) = service.callbacks
    }
}
