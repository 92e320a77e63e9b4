/*
 * Keeps one process-wide terminal theme in Compose state, filled first from a SharedPreferences
 * cache and then from a theme service reached over Binder. bind loads the cache synchronously and
 * starts binding; on connection a change callback is registered and the current values are pulled,
 * and every later change repeats that pull. Each pull posts updateThemeParams, which replaces
 * themeParamsState and rewrites the cache. buildThemeConfig turns the stored params into a
 * ThemeController, and unbind drops the callback and the connection.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.core.content.edit
import top.yukonga.miuix.kmp.theme.ColorSpec
import top.yukonga.miuix.kmp.theme.PaletteStyle
import top.yukonga.miuix.kmp.theme.ThemeController
import top.yukonga.miuix.kmp.theme.ThemeMode

object TerminalThemeManager {

    /**
     * Defaults match the fallbacks in syncFromService and loadPreferences, so a value missing from
     * either source gives the same result.
     */
    class ThemeParams(
        val themeMode: Int = 0,
        val miuixMonet: Boolean = false,
        val keyColor: Int = 0,
        val colorStyle: String = "TonalSpot",
        val colorSpec: String = Theme.ColorSpecs.DEFAULT.name,
        val systemDark: Boolean = false,
    ) {
        /**
         * Value equality matters here: mutableStateOf compares with == by default, so posting
         * params equal to the current ones does not notify readers.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ThemeParams) return false
            return themeMode == other.themeMode &&
                miuixMonet == other.miuixMonet &&
                keyColor == other.keyColor &&
                colorStyle == other.colorStyle &&
                colorSpec == other.colorSpec &&
                systemDark == other.systemDark
        }

        override fun hashCode(): Int {
            var result = themeMode
            result = 31 * result + miuixMonet.hashCode()
            result = 31 * result + keyColor
            result = 31 * result + colorStyle.hashCode()
            result = 31 * result + colorSpec.hashCode()
            result = 31 * result + systemDark.hashCode()
            return result
        }

        override fun toString() =
            "ThemeParams(themeMode=$themeMode, miuixMonet=$miuixMonet, keyColor=$keyColor, " +
                "colorStyle=$colorStyle, colorSpec=$colorSpec, systemDark=$systemDark)"
    }

    /**
     * Set by bind; while it is null, savePreferences returns early, so updates reach the state but
     * are not cached.
     */
    private var appContext: Context? = null

    @Volatile
    private var themeService: ThemeProvider? = null

    /**
     * True only while the service is connected; bind returns early while it is set.
     */
    @Volatile
    private var bound = false

    /** True from bindService until unbind, whether or not the service is currently connected. */
    @Volatile
    private var bindRequested = false

    val themeParamsState = mutableStateOf(ThemeParams())

    /**
     * ARGB colors used for terminal rendering.
     */
    class TerminalArgb(val onSurface: Int, val surface: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TerminalArgb) return false
            return onSurface == other.onSurface && surface == other.surface
        }
        override fun hashCode() = onSurface * 31 + surface
        override fun toString() = "TerminalArgb(onSurface=$onSurface, surface=$surface)"
    }

    val terminalArgbState = mutableStateOf<TerminalArgb?>(null)

    private val isTerminalProcessCached: Boolean by lazy { detectTerminalProcess() }

    /**
     * Updates the terminal theme params and caches them in SharedPreferences.
     */
    fun updateThemeParams(params: ThemeParams) {
        themeParamsState.value = params

        savePreferences(params)
    }

    private fun detectTerminalProcess(): Boolean =
        android.os.Process.myProcessName().endsWith(":terminal")

    /**
     * Binds to ThemeProviderService.
     * Safe to call multiple times (no-op after first successful bind).
     * Loads SharedPreferences cache first for instant theme, then async binds for sync.
     */
    fun bind(context: Context) {
        if (bound) return
        // Falls back to the given context when applicationContext is null.
        appContext = context.applicationContext ?: context

        // Instant theme: load cached preferences synchronously
        loadPreferences(context)

        val intent = Intent().apply {
            component = ComponentName("me.yun.lspilot", "me.yun.lspilot.theme.ThemeProviderService")
        }
        // bindRequested is set whatever bindService returns, which lets unbind release a binding
        // that has not connected yet.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        bindRequested = true
    }

    /** The theme callback registered in [serviceConnection] and unregistered in [unbind]. */
    private val themeCallback = object : ThemeListener.ThemeListenerStub() {
        override fun onThemeChanged() {
            syncFromService()
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val service = ThemeProvider.Stub.asInterface(binder)
            // themeService must be set before syncFromService runs, since the sync returns at once
            // while it is null; registration is wrapped so a failing call still lets the first
            // pull happen.
            themeService = service
            bound = true

            // Register for theme change callbacks
            runCatching { service.registerCallback(themeCallback) }

            // Pull the current theme from the service
            syncFromService()
        }

        // bindRequested stays true, so a later unbind still calls unbindService.
        override fun onServiceDisconnected(name: ComponentName) {
            bound = false
            themeService = null
        }
    }

    /**
     * Reads current theme from the service via Binder calls and posts the update of [themeParamsState].
     */
    private fun syncFromService() {
        // Each getter is wrapped on its own, so one failing call resets only that field to its
        // ThemeParams default while the others keep the service values.
        val svc = themeService ?: return
        val themeMode = runCatching { svc.themeVersion }.getOrDefault(0)
        val miuixIsDark = runCatching { svc.isDarkMode }.getOrDefault(false)
        val themeId = runCatching { svc.themeId }.getOrDefault(0)
        val themeName = runCatching { svc.themeName }.getOrDefault("TonalSpot")
        val themeData = runCatching { svc.themeData }.getOrDefault(Theme.ColorSpecs.DEFAULT.name)
        val isSystemTheme = runCatching { svc.isSystemTheme }.getOrDefault(false)

        // Service values map onto differently named fields: isDarkMode to miuixMonet, themeId to
        // keyColor, themeName to colorStyle, themeData to colorSpec, isSystemTheme to systemDark.
        val params = ThemeParams(
            themeMode = themeMode,
            miuixMonet = miuixIsDark,
            keyColor = themeId,
            colorStyle = themeName,
            colorSpec = themeData,
            systemDark = isSystemTheme,
        )
        // The state write and cache save go through MainHandler rather than running on the calling
        // thread, which for change callbacks may be a Binder thread.
        MainHandler.get().post { updateThemeParams(params) }
    }

    /**
     * Pairs the unchanged mode with the same dark rule buildThemeConfig uses for darkOverride, so
     * the two must stay in step; mode 0 with systemDark true gives (0, true), mode 4 gives (4,
     * false).
     */
    fun resolveDarkMode(params: ThemeParams): Pair<Int, Boolean> {
        val isDark = params.themeMode == 2 ||
                params.themeMode == 5 ||
                params.themeMode == 6 ||
                ((params.themeMode == 0 ||
                        params.themeMode == 3) &&
                        params.systemDark)
        return params.themeMode to isDark
    }

    private fun savePreferences(params: ThemeParams) {
        val context = appContext ?: return
        context.getSharedPreferences("lspilot_terminal_theme", Context.MODE_PRIVATE)
            .edit {
                putInt("mode", params.themeMode)
                putBoolean("monet", params.miuixMonet)
                putInt("key", params.keyColor)
                putString("style", params.colorStyle)
                putString("spec", params.colorSpec)
                putBoolean("dark", params.systemDark)
            }
    }

    private fun loadPreferences(context: Context) {
        val prefs =
            context.getSharedPreferences("lspilot_terminal_theme", Context.MODE_PRIVATE)
        // The mode key marks that a cache was written; without it the state is left untouched.
        if (!prefs.contains("mode")) return
        themeParamsState.value = ThemeParams(
            themeMode = prefs.getInt("mode", 0),
            miuixMonet = prefs.getBoolean("monet", false),
            keyColor = prefs.getInt("key", 0),
            colorStyle = prefs.getString("style", "TonalSpot") ?: "TonalSpot",
            colorSpec = prefs.getString("spec", Theme.ColorSpecs.DEFAULT.name)
                ?: Theme.ColorSpecs.DEFAULT.name,
            systemDark = prefs.getBoolean("dark", false),
        )
    }

    fun unbind(context: Context) {
        // Either flag means a binding may exist, so one still waiting for its first connection is
        // released too.
        if (bound || bindRequested) {
            // Unregister the callback before unbinding
            runCatching { themeService?.unregisterCallback(themeCallback) }
            context.unbindService(serviceConnection)
        }
        bindRequested = false
        bound = false
        themeService = null
    }

    /**
     * Any unlisted mode, such as 7, gives ThemeMode.System and, not being 0 or 3, no dark
     * override.
     */
    fun buildThemeConfig(params: ThemeParams): ThemeController {
        // Modes: 0 system, 1 light, 2 dark, 3 monet system, 4 monet light, 5 and 6 monet dark
        val colorMode = when (params.themeMode) {
            1 -> ThemeMode.Light
            2 -> ThemeMode.Dark
            3 -> ThemeMode.MonetSystem
            4 -> ThemeMode.MonetLight
            5, 6 -> ThemeMode.MonetDark
            else -> ThemeMode.System
        }
        // Mode 3 with systemDark true gives MonetSystem with darkOverride true; mode 4 never sets
        // it.
        val darkOverride = params.themeMode == 2 ||
                params.themeMode == 5 ||
                params.themeMode == 6 ||
                ((params.themeMode == 0 ||
                        params.themeMode == 3) &&
                        params.systemDark)
        // A keyColor of 0 means no seed; any other value is read as packed ARGB.
        val seedColor = if (params.keyColor != 0) {
            Color(params.keyColor)
        } else {
            null
        }
        // valueOf throws on a name that is not a PaletteStyle constant, and the call then falls
        // back to TonalSpot.
        val palette = runCatching {
            PaletteStyle.valueOf(params.colorStyle)
        }.getOrDefault(PaletteStyle.TonalSpot)
        // Only the exact string SPEC_2025 selects Spec2025; any other value selects Spec2021.
        val spec = if (params.colorSpec == "SPEC_2025") {
            ColorSpec.Spec2025
        } else {
            ColorSpec.Spec2021
        }
        return ThemeController(
            themeMode = colorMode,
            seedColor = seedColor,
            colorSpec = spec,
            palette = palette,
            darkOverride = darkOverride,
        )
    }

    val isTerminalProcess: Boolean get() = isTerminalProcessCached

    /**
     * Rebuilt from the state on every read, so a read during composition also tracks later theme
     * changes.
     */
    val currentConfig: ThemeController
        get() = buildThemeConfig(themeParamsState.value)
}
