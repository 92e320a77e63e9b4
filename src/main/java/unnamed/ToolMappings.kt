/*
 * Maps a tool name to how a tool call is shown: its composable body, a string resource id, an
 * icon, a display name and a server name. Names starting with "mcp__" or "plugin__" are handled
 * apart from the built-in table and split on "__" into server and tool parts. For "plugin__"
 * names, PluginManager is asked first. Tool arguments arrive as a JSON string: parseYamlMap turns
 * it into a map, scalarValue flattens primitives, and formatYaml renders the map as YAML-like text
 * that the layouts wrap in fenced Markdown blocks.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.NoteAdd
import androidx.compose.material.icons.filled.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import unnamed.ChatMessage.ToolMessage

// ---- Main dispatch ----

fun toolCustomContent(event: ToolMessage): @Composable () -> Unit {
    val name = event.toolName
    // Prefixed external tools skip the name table and get the generic argument view.
    if (name.startsWith("mcp__") || name.startsWith("plugin__")) {
        return { GenericArgsLayout(event) }
    }
    // Only "run_command" gets the terminal view; every listed name and any unknown name gets the
    // generic view. The result is a lambda, so the caller decides where to compose it.
    return when (name) {
        "search_string_resources", "create_plugin", "ui_inspect_off", "search_strings", "write_plugin",
        "get_layout_tree", "list_plugins", "file_edit", "file_read", "find_class_usage", "activate_skill",
        "list_layouts", "get_plugin_status", "web_fetch", "read_layout", "ui_inspect_on", "web_test",
        "read_plugin", "get_element_stack", "decompile_method", "run_skill", "load_plugin", "class_hierarchy",
        "get_element_info", "decompile_class_methods_only", "delete_plugin", "agent", "get_element_children",
        "view_strings", "get_class_smali", "find_class", "find_field", "find_usage", "find_caller",
        "read_manifest", "search_layout_text", "agent_pipeline", "find_method", "get_element_parent",
        "unload_plugin", "decompile_class", "list_resources", "search_classes", "web_search",
        "decompile_class_fields", "get_method_smali", "edit_plugin",
        "get_element_inheritance" -> { { GenericArgsLayout(event) } }

        "run_command" -> { { TerminalToolLayout(event) } }
        else -> { { GenericArgsLayout(event) } }
    }
}

/**
 * True for every name except exactly "ask_user"; case and prefixes are not normalised.
 */
fun isNotAskUser(name: String): Boolean {
    return name != "ask_user"
}

@Composable
fun GenericArgsLayout(event: ToolMessage) {
    // The label comes from resources, so an empty or unparsable argument string renders as "#
    // (label)" inside the yaml fence rather than as an empty block.
    val yamlText = formatYaml(event.arguments, stringResource(StringRes.no_arguments))
    MarkdownText(
        "```yaml\n$yamlText\n```",
        Modifier.fillMaxWidth(),
        13
    )
}

@Composable
fun TerminalToolLayout(event: ToolMessage) {
    // A missing "command" key, or a non-primitive value such as an object, falls back to the
    // resource label; a JSON null value shows as the text null because its primitive content is
    // "null".
    val command = findStringValue(event.arguments, "command") ?: stringResource(StringRes.no_command)
    MarkdownText(
        "```bash\n$command\n```",
        Modifier.fillMaxWidth(),
        13
    )
}

// ---- YAML helpers ----

fun findStringValue(json: String, key: String): String? {
    // Looks up top-level keys only; a non-primitive value yields null.
    return parseYamlMap(json)[key]?.let { scalarValue(it) }
}

fun formatYaml(yaml: String, emptyLabel: String): String {
    val map = parseYamlMap(yaml)
    return when {
        map.isEmpty() -> "# ($emptyLabel)"
        else -> {
            val sb = StringBuilder()
            // For {"a":[1,"x"],"b":{"c":true},"d":"hi"} this emits "a:", then "  - 1" and "  - x",
            // then "b:", "  c: true" and "d: hi", in the map's key order.
            for ((key, value) in map) {
                when (value) {
                    is JsonArray -> {
                        sb.append("$key:").append('\n')
                        // An empty array still emits one quoted empty item, so the key is not left
                        // bare.
                        if (value.isEmpty()) sb.append("  - \"\"\n")
                        for (item in value) {
                            // Strings appear without quotes; nested arrays or objects fall back to
                            // their compact JSON text, so only one level is expanded.
                            val line = scalarValue(item) ?: item.toString()
                            sb.append("  - ").append(line).append('\n')
                        }
                    }

                    is JsonObject -> {
                        sb.append("$key:").append('\n')
                        if (value.isEmpty()) sb.append("  {}\n")
                        for ((nestedKey, nested) in value) {
                            sb.append("  $nestedKey: ")
                                .append(scalarValue(nested) ?: nested.toString())
                                .append('\n')
                        }
                    }

                    else -> sb.append("$key: ").append(scalarValue(value) ?: value.toString())
                        .append('\n')
                }
            }
            // trimEnd drops the final newline and any trailing whitespace of the last value.
            sb.toString().trimEnd()
        }
    }
}

fun parseYamlMap(yaml: String): Map<String, JsonElement> {
    // The input is parsed as JSON. Malformed text, or valid JSON that is not an object (jsonObject
    // throws then), yields an empty map instead of an exception.
    return runCatching {
        Json.parseToJsonElement(yaml).jsonObject
    }.getOrElse { JsonObject(mapOf()) }.toMap()
}

fun scalarValue(element: JsonElement): String? {
    // Returns null for arrays and objects. A primitive's content is unquoted text, so "x" gives x,
    // 5 gives 5, and JSON null gives the string null.
    val p = element as? JsonPrimitive ?: return null
    return p.content
}

fun toolIconRes(name: String): Int? {
    // Returns a string resource id. Prefixed external tools and unknown names get null, so callers
    // must handle that case.
    if (name.startsWith("mcp__") || name.startsWith("plugin__")) return null
    return when (name) {
        "list_layouts" -> StringRes.tool_list_layouts
        "read_layout" -> StringRes.tool_read_layout
        "get_layout_tree" -> StringRes.tool_get_layout_tree
        "get_element_info" -> StringRes.tool_get_element_info
        "get_element_children" -> StringRes.tool_get_element_children
        "get_element_parent" -> StringRes.tool_get_element_parent
        "get_element_inheritance" -> StringRes.tool_get_element_inheritance
        "get_element_stack" -> StringRes.tool_get_element_stack
        "get_method_smali" -> StringRes.tool_get_method_smali
        "search_layout_text" -> StringRes.tool_search_layout_text
        "get_plugin_status" -> StringRes.tool_get_plugin_status
        "list_plugins" -> StringRes.tool_list_plugins
        "load_plugin" -> StringRes.tool_load_plugin
        "unload_plugin" -> StringRes.tool_unload_plugin
        "delete_plugin" -> StringRes.tool_delete_plugin
        "create_plugin" -> StringRes.tool_create_plugin
        "read_plugin" -> StringRes.tool_read_plugin
        "write_plugin" -> StringRes.tool_write_plugin
        "edit_plugin" -> StringRes.tool_edit_plugin
        "web_search" -> StringRes.tool_web_search
        "web_fetch" -> StringRes.tool_web_fetch
        "web_test" -> StringRes.tool_web_test
        "list_resources" -> StringRes.tool_list_resources
        "find_caller" -> StringRes.tool_find_caller
        "find_usage" -> StringRes.tool_find_usage
        "find_field" -> StringRes.tool_find_field
        "find_method" -> StringRes.tool_find_method
        "find_class" -> StringRes.tool_find_class
        "find_class_usage" -> StringRes.tool_find_class_usage
        "search_strings" -> StringRes.tool_search_strings
        "agent" -> StringRes.tool_agent
        "ask_user" -> StringRes.tool_ask_user
        "read_manifest" -> StringRes.tool_read_manifest
        "agent_pipeline" -> StringRes.tool_agent_pipeline
        "search_string_resources" -> StringRes.tool_search_string_resources
        "view_strings" -> StringRes.tool_view_strings
        "class_hierarchy" -> StringRes.tool_class_hierarchy
        "activate_skill" -> StringRes.tool_activate_skill
        "search_classes" -> StringRes.tool_search_classes
        "get_class_smali" -> StringRes.tool_get_class_smali
        "decompile_class" -> StringRes.tool_decompile_class
        "decompile_class_fields" -> StringRes.tool_decompile_class_fields
        "decompile_class_methods_only" -> StringRes.tool_decompile_class_methods_only
        "decompile_method" -> StringRes.tool_decompile_method
        "run_command" -> StringRes.tool_run_command
        "run_skill" -> StringRes.tool_run_skill
        "ui_inspect_on" -> StringRes.tool_ui_inspect_on
        "ui_inspect_off" -> StringRes.tool_ui_inspect_off
        "file_read" -> StringRes.tool_file_read
        "file_edit" -> StringRes.tool_file_edit
        else -> null
    }
}

fun toolDisplayName(name: String): String {
    // For plugin tools, a non-null result from PluginManager.findToolCallback is returned before
    // any parsing.
    if (name.startsWith("plugin__")) {
        PluginManager.findToolCallback(name)?.let { return it }
    }
    if (name.startsWith("mcp__") || name.startsWith("plugin__")) {
        val raw = name.removePrefix("mcp__").removePrefix("plugin__")
        // limit = 2 splits at the first "__" only. "mcp__srv__do_it" gives raw "srv__do_it" and
        // display "do_it", while "mcp__solo" has no second part and shows "solo".
        val parts = raw.split("__", limit = 2)
        return parts.getOrNull(1) ?: raw
    }
    return name
}

fun toolCategory(name: String): ImageVector {
    // Prefixes decide the icon before the name table; any unlisted name falls back to Build.
    if (name.startsWith("mcp__")) return Icons.Default.Extension
    if (name.startsWith("plugin__")) return Icons.Default.Widgets
    return when (name) {
        "list_plugins", "load_plugin", "unload_plugin" -> Icons.Default.Widgets
        "get_plugin_status" -> Icons.Default.Build
        "create_plugin" -> Icons.AutoMirrored.Filled.NoteAdd
        "read_plugin" -> Icons.AutoMirrored.Filled.Article
        "write_plugin" -> Icons.Default.Save
        "edit_plugin", "file_edit" -> Icons.Default.Edit
        "delete_plugin" -> Icons.Default.Delete
        "agent", "activate_skill", "run_skill" -> Icons.Default.AutoAwesome
        "agent_pipeline" -> Icons.Default.Timeline
        "ask_user" -> Icons.AutoMirrored.Filled.Help
        "list_layouts", "class_hierarchy" -> Icons.Default.AccountTree
        "read_layout", "view_strings", "read_manifest" -> Icons.Default.Description
        "web_fetch" -> Icons.Default.Language
        "web_test" -> Icons.Default.Science
        "list_resources" -> Icons.Default.Folder
        "get_class_smali", "decompile_class", "decompile_class_fields", "decompile_class_methods_only",
        "decompile_method", "get_method_smali" -> Icons.Default.Code

        "search_strings", "search_string_resources", "search_classes", "find_class",
        "find_caller", "find_usage", "find_field", "find_method", "find_class_usage",
        "web_search" -> Icons.Default.Search

        "run_command" -> Icons.Default.Terminal
        "file_read" -> Icons.AutoMirrored.Filled.Article
        else -> Icons.Default.Build
    }
}

fun toolServerName(name: String): String? {
    if (name.startsWith("plugin__")) {
        // A non-null plugin name from PluginManager is returned; otherwise a plugin tool name is
        // parsed the same way as an MCP one.
        PluginManager.findPluginNameForTool(name)?.let { return it }
    }
    if (!name.startsWith("mcp__") && !name.startsWith("plugin__")) return null
    val rest = name.removePrefix("mcp__").removePrefix("plugin__")
    // Takes the text before the first "__": "mcp__srv__do_it" gives "srv", "mcp__solo" gives
    // "solo", and "mcp____x" gives an empty part, which becomes null.
    return rest.split("__", limit = 2).firstOrNull()?.takeIf { it.isNotEmpty() }
}
