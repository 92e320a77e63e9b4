package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Perf overlay settings, read from SharedPreferences by [init] and re-read whenever a key of that
 * file changes, so [flow] always holds the stored values.
 */
object OverlaySettings {

    /**
     * position 0-8 (see PerfOverlayManager2.positionFor), interval in ms, textSizeMode 0-6,
     * backgroundOpacity 0..100, orientation 0 = vertical list, displayStyle 0-4, accentIndex 0 =
     * theme colour or 1-based into [accentColors], thresholds in percent.
     */
    data class Config(
        val position: Int = 4,
        val interval: Int = 1000,
        val textSizeMode: Int = 1,
        val backgroundOpacity: Int = 80,
        val orientation: Int = 0,
        val displayStyle: Int = 0,
        val accentIndex: Int = 0,
        val warningThreshold: Int = 70,
        val criticalThreshold: Int = 90,
        val showFps: Boolean = true,
        val showLowFps: Boolean = false,
        val showCpu: Boolean = true,
        val showRam: Boolean = true,
        val showBattery: Boolean = false,
        val showTemperature: Boolean = false,
    )

    /** Holds Config() until [init] reads the preferences. */
    val flow = MutableStateFlow(Config())

    /** Preset accent colours, picked 1-based by accentIndex. */
    val accentColors = listOf(
        Color(0xFF4CAF50), Color(0xFF2196F3), Color(0xFF00BCD4), Color(0xFF9C27B0), Color(0xFFFF9800)
    )

    private var prefs: SharedPreferences? = null

    // Held in this object: SharedPreferences keeps its listeners only weakly.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, _ -> flow.value = read(p) }

    fun init(app: Application) {
        val p = prefs ?: app.getSharedPreferences("perf_overlay_settings", Context.MODE_PRIVATE).also {
            it.registerOnSharedPreferenceChangeListener(listener)
            prefs = it
        }
        flow.value = read(p)
    }

    /** The settings sheets write through these; the change listener then updates [flow]. */
    fun setInt(key: String, value: Int) {
        prefs?.edit()?.putInt(key, value)?.apply()
    }

    fun setBoolean(key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    private fun read(p: SharedPreferences): Config {
        val d = Config()
        return Config(
            position = p.getInt("overlay_position", d.position),
            interval = p.getInt("overlay_interval", d.interval),
            textSizeMode = p.getInt("overlay_text_size", d.textSizeMode),
            backgroundOpacity = p.getInt("overlay_opacity", d.backgroundOpacity),
            orientation = p.getInt("overlay_orientation", d.orientation),
            displayStyle = p.getInt("overlay_style", d.displayStyle),
            accentIndex = p.getInt("overlay_color", d.accentIndex),
            warningThreshold = p.getInt("overlay_warning", d.warningThreshold),
            criticalThreshold = p.getInt("overlay_critical", d.criticalThreshold),
            showFps = p.getBoolean("overlay_m_fps", d.showFps),
            showLowFps = p.getBoolean("overlay_m_low", d.showLowFps),
            showCpu = p.getBoolean("overlay_m_cpu", d.showCpu),
            showRam = p.getBoolean("overlay_m_ram", d.showRam),
            showBattery = p.getBoolean("overlay_m_battery", d.showBattery),
            showTemperature = p.getBoolean("overlay_m_temp", d.showTemperature),
        )
    }
}
