/*
 * Wraps a tool offered by a plugin module and turns it into a ToolDefinition. The tool's JSON
 * argument list is parsed lazily into McpToolParameter values, which become the schema's
 * properties and required list. Its qualified name joins the sanitized plugin file name and tool
 * name under a fixed prefix.
 */
package unnamed

import android.icu.text.Transliterator
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.json.JSONArray

/**
 * Represents a tool provided by an external plugin (MCP module).
 *
 * Naming convention: plugin__<plugin file name>__<toolName>, both parts sanitized.
 */
class PluginTool(
    private val plugin: ModuleInfo,
    val toolName: String,
    val description: String,
    private val argsJson: String,
    val originalName: String,
) {
    // Sanitized, prefixed name.
    val qualifiedName: String = "plugin__" + sanitizeName(File(plugin.path).name) + "__" + sanitizeName(toolName)

    // Cached parameters parsed from JSON
    val parameters by lazy { parseParameters(argsJson) }

    /**
     * Parses a JSON array of parameter objects, treating blank input as "[]". Entries that are not
     * objects, or that have blank names, are skipped. Malformed JSON gives an empty list rather
     * than throwing.
     */
    fun parseParameters(json: String): List<McpToolParameter> {
        return try {
            val trimmed = json.trim().ifEmpty { "[]" }
            val arrayInput = JSONArray(trimmed)

            (0 until arrayInput.length()).mapNotNull { index ->
                val obj = arrayInput.optJSONObject(index) ?: return@mapNotNull null
                McpToolParameter(
                    name = obj.optString("name"),
                    description = obj.optString("description").takeIf { it.isNotEmpty() },
                    type = obj.optString("type").takeIf { it.isNotEmpty() },
                    required = obj.optBoolean("required", false)
                )

            }.filter { it.name.isNotBlank() }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    fun toToolDefinition(): ToolDefinition {
        val function = qualifiedName
        val desc = if (description.isBlank())
            "MCP plugin tool '" + toolName + "' from plugin '" + plugin.name + "'"
        else description

        val props = mutableMapOf<String, JsonObject>()
        for (p in parameters) {
            props[p.name] = buildJsonObject {
                // A missing or blank type defaults to "string"; the description is included only
                // when non-blank.
                put("type", JsonPrimitive(p.type?.takeIf { it.isNotBlank() } ?: "string"))
                if (!p.description.isNullOrBlank()) {
                    put("description", JsonPrimitive(p.description))
                }
            }
        }

        val required = parameters.filter { it.required }.map { it.name }

        return ToolDefinition(
            function = ToolFunction(
                name = function,
                description = desc,
                parameters = ToolSchema(
                    properties = props,
                    required = required
                )
            )
        )
    }

    companion object {
        /**
         * Built once on first use and shared. If ICU cannot create it, the value is null and names
         * are sanitized without transliteration.
         */
        private val transliteratorLazy = lazy {
            try { Transliterator.getInstance("Any-Latin; Latin-ASCII") } catch (_: Throwable) { null }
        }
        fun getTransliterator(): Transliterator? = transliteratorLazy.value

        /**
         * Trims, transliterates, turns each run of other characters into one underscore, and
         * strips outer underscores. For example, "  3d-view! " becomes "3d_view_", then "3d_view",
         * then "m_3d_view" because it starts with a digit. An empty result becomes "m_".
         */
        fun sanitizeName(name: String): String {
            val ascii = getTransliterator()?.transliterate(name.trim()) ?: name.trim()
            val safe = ascii.replace(Regex("[^a-zA-Z0-9_]+"), "_").trim('_')
            return if (safe.isEmpty() || safe[0].isDigit()) "m_" + safe else safe
        }

    }
}
