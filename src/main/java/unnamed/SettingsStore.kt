/*
 * Persists app settings in the private "settings" SharedPreferences file, one key per setting, and
 * implements ProviderRepository over it. Getters read with a fallback default, and setters write
 * with apply(), so they return before the value reaches disk. The AI model list is kept as one
 * JSON string: setModels runs serializeModels, and getModels runs parseModels, which calls
 * parseModelNames and parseContextTokens for each object. The companion also exposes the shared
 * UiState value and flow.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import me.yun.lspilot.LSPilotApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * SharedPreferences-backed settings store.
 */
class SettingsStore : ProviderRepository {
    /**
     * Resolved on first access, so LSPilotApplication.application must be set before any getter or
     * setter runs; the same preferences object is reused afterwards.
     */
    private val prefs: SharedPreferences by lazy {
        LSPilotApplication.application.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE)
    }

    override fun getColorMode() = prefs.getInt(KEY_COLOR_MODE, 0)
    override fun setColorMode(mode: Int) { prefs.edit().putInt(KEY_COLOR_MODE, mode).apply() }

    override fun getKeyColor() = prefs.getInt(KEY_KEY_COLOR, 0)
    override fun setKeyColor(color: Int) { prefs.edit().putInt(KEY_KEY_COLOR, color).apply() }

    /**
     * getString is declared nullable even with a default, hence the elvis; a stored name is
     * returned as is, without a check against Theme.ColorSpecs.
     */
    override fun getColorSpec(): String =
        prefs.getString(KEY_COLOR_SPEC, Theme.ColorSpecs.DEFAULT.name) ?: Theme.ColorSpecs.DEFAULT.name
    override fun setColorSpec(name: String) { prefs.edit().putString(KEY_COLOR_SPEC, name).apply() }

    override fun getColorStyle(): String = prefs.getString(KEY_COLOR_STYLE, "TonalSpot") ?: "TonalSpot"
    override fun setColorStyle(style: String) { prefs.edit().putString(KEY_COLOR_STYLE, style).apply() }

    override fun isMiuixMonet() = prefs.getBoolean(KEY_MIUIX_MONET, false)
    override fun setMiuixMonet(enabled: Boolean) { prefs.edit().putBoolean(KEY_MIUIX_MONET, enabled).apply() }

    override fun getPageScale() = prefs.getFloat(KEY_PAGE_SCALE, 1f)
    override fun setPageScale(scale: Float) { prefs.edit().putFloat(KEY_PAGE_SCALE, scale).apply() }

    override fun getBottomBarMode(): String = prefs.getString(KEY_BOTTOM_BAR_MODE, "icon_and_text") ?: "icon_and_text"
    override fun setBottomBarMode(mode: String) { prefs.edit().putString(KEY_BOTTOM_BAR_MODE, mode).apply() }

    override fun isBlurEnabled() = prefs.getBoolean(KEY_ENABLE_BLUR, false)
    override fun setBlurEnabled(enabled: Boolean) { prefs.edit().putBoolean(KEY_ENABLE_BLUR, enabled).apply() }

    override fun isFloatingBottomBar() = prefs.getBoolean(KEY_ENABLE_FLOATING_BOTTOM_BAR, false)
    override fun setFloatingBottomBar(enabled: Boolean) = prefs.edit().putBoolean(KEY_ENABLE_FLOATING_BOTTOM_BAR, enabled).apply()

    override fun isFloatingBottomBarBlur() = prefs.getBoolean(KEY_ENABLE_FLOATING_BOTTOM_BAR_BLUR, false)
    override fun setFloatingBottomBarBlur(enabled: Boolean) = prefs.edit().putBoolean(KEY_ENABLE_FLOATING_BOTTOM_BAR_BLUR, enabled).apply()

    override fun getBottomBarStyle(): String = prefs.getString(KEY_BOTTOM_BAR_STYLE, "ios") ?: "ios"
    override fun setBottomBarStyle(style: String) = prefs.edit().putString(KEY_BOTTOM_BAR_STYLE, style).apply()

    override fun getModels(): List<AiModelConfig> {
        // An absent key yields AiModelConfig.DEFAULTS, but a stored value that fails to parse
        // yields an empty list from parseModels, not the defaults.
        val json = prefs.getString(KEY_MODELS, null) ?: return AiModelConfig.DEFAULTS
        return parseModels(json)
    }

    override fun getReasoningEffort(): String =
        prefs.getString(KEY_REASONING_EFFORT, "AUTO") ?: "AUTO"

    override fun setReasoningEffort(effort: String) {
        prefs.edit().putString(KEY_REASONING_EFFORT, effort).apply()
    }

    /**
     * Moves the preferences read and the JSON parsing off the caller's thread onto
     * Dispatchers.Default; the result is the same as getModels.
     */
    override suspend fun loadModelsSuspend(): List<AiModelConfig> = withContext(Dispatchers.Default) {
        getModels()
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getModels already sees the new list.
     */
    override fun setModels(models: List<AiModelConfig>) {
        prefs.edit().putString(KEY_MODELS, serializeModels(models)).apply()
    }

    fun getShowNoLogPlugins(): Boolean =
        prefs.getBoolean(KEY_SHOW_NO_LOG_PLUGINS, false)

    fun setShowNoLogPlugins(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHOW_NO_LOG_PLUGINS, enabled).apply()
    }

    fun getShowTenFiles(): Boolean =
        prefs.getBoolean(KEY_SHOW_TEN_FILES, false)

    fun setShowTenFiles(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SHOW_TEN_FILES, enabled).apply()
    }

    companion object {
        private const val PREF_SETTINGS = "settings"

        private const val KEY_COLOR_MODE = "color_mode"
        private const val KEY_KEY_COLOR = "key_color"
        private const val KEY_COLOR_SPEC = "color_spec"
        private const val KEY_COLOR_STYLE = "color_style"
        private const val KEY_MIUIX_MONET = "miuix_monet"
        private const val KEY_PAGE_SCALE = "page_scale"
        private const val KEY_BOTTOM_BAR_MODE = "bottom_bar_mode"
        private const val KEY_ENABLE_BLUR = "enable_blur"
        private const val KEY_ENABLE_FLOATING_BOTTOM_BAR = "enable_floating_bottom_bar"
        private const val KEY_ENABLE_FLOATING_BOTTOM_BAR_BLUR = "enable_floating_bottom_bar_blur"
        private const val KEY_BOTTOM_BAR_STYLE = "bottom_bar_style"
        private const val KEY_MODELS = "ai_models"
        private const val KEY_REASONING_EFFORT = "reasoning_effort"
        private const val KEY_SHOW_NO_LOG_PLUGINS = "show_no_log_plugins"
        private const val KEY_SHOW_TEN_FILES = "show_ten_files"

        /** 共享设置状态 [UiState] 的当前值和 flow (ThemeProviderService 读它们). */
        fun currentState(): SettingsUiState = UiState.currentState
        fun stateFlow(): StateFlow<SettingsUiState> = UiState.state
    }

    /**
     * Invalid JSON or a non-object element throws inside the try and discards the whole list,
     * returning empty rather than the entries parsed so far.
     */
    fun parseModels(json: String): List<AiModelConfig> {
        return try {
            val array = JSONArray(json)
            val result = mutableListOf<AiModelConfig>()
            for (index in 0 until array.length()) {
                val obj = array.getJSONObject(index)
                result.add(
                    AiModelConfig(
                        id = obj.optString("id", IdGenerator.generateId()),
                        name = obj.optString("name", ""),
                        providerId = obj.optString("providerId", ""),
                        apiKey = obj.optString("apiKey", ""),
                        baseUrl = obj.optString("baseUrl", ""),
                        apiPath = obj.optString("apiPath", ""),
                        modelNames = parseModelNames(obj),
                        modelContextTokens = parseContextTokens(obj),
                    )
                )
            }
            result
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Writes modelName as well as modelNames, and parseModelNames reads modelName only when
     * modelNames is missing. modelContextTokens is left out when empty, which parseContextTokens
     * reads back as an empty map.
     */
    fun serializeModels(models: List<AiModelConfig>): String {
        val array = JSONArray()
        for (m in models) {
            array.put(JSONObject().apply {
                put("id", m.id)
                put("name", m.name)
                put("providerId", m.providerId)
                put("apiKey", m.apiKey)
                put("baseUrl", m.baseUrl)
                put("apiPath", m.apiPath)
                put("modelNames", JSONArray(m.modelNames))
                if (m.modelContextTokens.isNotEmpty()) {
                    put("modelContextTokens", JSONObject(m.modelContextTokens))
                }
                put("modelName", m.modelName)
            })
        }
        return array.toString()
    }

    fun parseModelNames(obj: JSONObject): List<String> {
        val arr = obj.optJSONArray("modelNames")
        if (arr != null) {
            // Empty strings are dropped, so ["a", "", "b"] parses to [a, b]; a present but empty
            // array gives an empty list without trying modelName.
            return (0 until arr.length()).mapNotNull { arr.optString(it).takeIf { str -> str.isNotEmpty() } }
        }
        // Without a modelNames array, {"modelName": "x"} gives [x], and a missing or empty
        // modelName gives an empty list.
        val legacy = obj.optString("modelName", "")
        return if (legacy.isNotEmpty()) listOf(legacy) else emptyList()
    }

    fun parseContextTokens(obj: JSONObject): Map<String, Long> {
        val tokensObj = obj.optJSONObject("modelContextTokens") ?: return emptyMap()
        val map = mutableMapOf<String, Long>()
        val keys = tokensObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // A non-numeric value falls back to 0 and, like a zero or negative count, is skipped:
            // {"a": 4096, "b": 0, "c": "x"} becomes {a=4096}.
            val value = tokensObj.optLong(key, 0)
            if (value > 0) map[key] = value
        }
        return map
    }
}
