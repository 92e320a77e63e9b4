/*
 * Keeps named system-prompt presets as a JSON array in the "ai_prefs" preferences and tracks which
 * preset is active. Each preset read first runs migrateLegacyPresets, which seeds the list once.
 * The seed is a "default" preset holding the bundled asset prompt, plus an optional "custom"
 * preset taken from an older override key. Reading the active id falls back to "default" when the
 * stored id names no current preset, and getActivePrompt falls back again to the asset text. All
 * writes use apply(), so the in-memory values update at once while the disk write happens in the
 * background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import me.yun.lspilot.LSPilotApplication
import org.json.JSONArray
import org.json.JSONObject

object PromptPresetStore {
    /**
     * Concurrent first calls may each read the asset, but they all store the same text, so the
     * outcome is unchanged.
     */
    @Volatile
    private var cachedSystemPrompt: String? = null

    private fun getPrefs(): SharedPreferences =
        LSPilotApplication.application.getSharedPreferences("ai_prefs", Context.MODE_PRIVATE)

    fun getActivePromptId(context: Context): String {
        migrateLegacyPresets(context)
        val prefs = getPrefs()
        // Backward compat: migrate old enabled_prompt_ids → active_prompt_id
        if (!prefs.contains("active_prompt_id")) {
            // This runs only while active_prompt_id is absent and then writes that key, so the
            // migration happens once. Example: ["default","p_1"] becomes "p_1", and ["default"]
            // becomes "default".
            val oldEnabled = prefs.getString("enabled_prompt_ids", null)
            val migrated = oldEnabled?.let {
                val arr = JSONArray(it)
                val ids = mutableSetOf<String>()
                for (i in 0 until arr.length()) ids.add(arr.getString(i))
                ids.minus("default").firstOrNull() ?: "default"
            } ?: "default"
            prefs.edit().putString("active_prompt_id", migrated).apply()
        }
        val id = prefs.getString("active_prompt_id", "default") ?: "default"
        // The stored id is checked against the current preset list, so a stale id reads as
        // "default".
        return if (getPresets(context).any { it.id == id }) id else "default"
    }

    fun setActivePrompt(context: Context, id: String) {
        if (getPresets(context).any { it.id == id }) {
            getPrefs().edit().putString("active_prompt_id", id).apply()
        }
    }

    fun getActivePrompt(context: Context): String {
        val activeId = getActivePromptId(context)
        return getPresets(context).find { it.id == activeId }?.content
            ?: loadSystemPrompt(context)
    }

    fun loadSystemPrompt(context: Context): String {
        if (cachedSystemPrompt != null) return cachedSystemPrompt!!
        val content = try {
            // The fallback text below is cached as well, so a failed asset read is never retried.
            context.assets.open("ai-system-prompt.md").bufferedReader().use { it.readText() }
        } catch (_: Exception) {
            "You are LSPilot AI assistant for Android reverse engineering."
        }
        cachedSystemPrompt = content
        return content
    }

    fun getPresets(context: Context): List<PromptPreset> {
        migrateLegacyPresets(context)
        val prefs = getPrefs()
        val json = prefs.getString("prompt_presets", "[]")
        // Malformed JSON throws here, and each object must have id, name and content, or getString
        // throws.
        val arr = JSONArray(json)
        val list = mutableListOf<PromptPreset>()
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            list.add(PromptPreset(obj.getString("id"), obj.getString("name"), obj.getString("content")))
        }
        return list
    }

    fun addPreset(context: Context, name: String, content: String): String {
        // Ids come from the millisecond clock, and the new preset becomes active right away.
        val id = "p_${System.currentTimeMillis()}"
        val presets = getPresets(context).toMutableList()
        presets.add(PromptPreset(id, name, content))
        savePresets(presets)
        setActivePrompt(context, id)
        return id
    }

    fun updatePreset(context: Context, id: String, name: String, content: String) {
        // An unknown id leaves the list unchanged, but it is still written back.
        val presets = getPresets(context).map {
            if (it.id == id) it.copy(name = name, content = content) else it
        }
        savePresets(presets)
    }

    fun deletePreset(context: Context, id: String) {
        // "default" can never be removed, and the list never drops below one preset.
        if (id == "default") return
        val presets = getPresets(context).toMutableList()
        if (presets.size <= 1) return  // keep at least one preset
        val removed = presets.removeAll { it.id == id }
        if (removed) {
            savePresets(presets)
            // Fallback to "default" if active preset was deleted
            if (getActivePromptId(context) == id) setActivePrompt(context, "default")
        }
    }

    private fun migrateLegacyPresets(context: Context) {
        val prefs = getPrefs()
        // The presence of the key marks the migration as done, even if the saved list is empty.
        if (prefs.contains("prompt_presets")) return

        val defaultPrompt = loadSystemPrompt(context)
        val arr = JSONArray()
        arr.put(JSONObject().apply {
            put("id", "default")
            put("name", "默认系统提示词")
            put("content", defaultPrompt)
        })
        val oldOverride = prefs.getString("system_prompt_override", null)
        // An override equal to the default prompt is not stored as a second, duplicate preset.
        if (oldOverride != null && oldOverride != defaultPrompt) {
            arr.put(JSONObject().apply {
                put("id", "custom")
                put("name", "自定义提示词")
                put("content", oldOverride)
            })
        }
        prefs.edit()
            .putString("prompt_presets", arr.toString())
            .apply()
    }

    private fun savePresets(presets: List<PromptPreset>) {
        val arr = JSONArray()
        for (p in presets) {
            arr.put(JSONObject().apply {
                put("id", p.id)
                put("name", p.name)
                put("content", p.content)
            })
        }
        getPrefs().edit()
            .putString("prompt_presets", arr.toString())
            .apply()
    }
}
