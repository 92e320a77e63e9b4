package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import unnamed.ChatEvent.AskUserEvent

// ---- Main dispatch ----

fun toolCustomContent(event: AskUserEvent): @Composable () -> Unit {
    val name = event.toolName
    // Prefixed tools are checked before the name table, so a prefixed name that matches a built-in
    // name still gets the generic layout.
    if (name.startsWith("mcp__") || name.startsWith("plugin__")) {
        return { GenericArgsLayout(event) }
    }
    // Only run_command gets the terminal layout; the listed names and unknown names both fall
    // through to the generic one.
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

fun isNotAskUser(name: String): Boolean {
    return name != "ask_user"
}

@Composable
fun GenericArgsLayout(event: AskUserEvent) {
    // Any argument text that is not a JSON object, including empty or malformed input, renders as
    // "# (label)".
    val yamlText = formatYaml(event.arguments, stringResource(StringRes.no_arguments))
    MarkdownText(
        "```yaml\n$yamlText\n```",
        tfa.h(j87.a_4, 0.0F, 1, null),
        13
    )
}

@Composable
fun TerminalToolLayout(event: AskUserEvent) {
    // A numeric or boolean "command" value is shown as its literal text; arrays, objects or a
    // missing key use the no-command label.
    val command = findStringValue(event.arguments, "command") ?: stringResource(StringRes.no_command)
    MarkdownText(
        "```bash\n$command\n```",
        tfa.h(j87.a_4, 0.0F, 1, null),
        13
    )
}

// ---- YAML helpers ----

fun findStringValue(json: String, key: String): String? {
    // Returns null for a missing key or a non-primitive value, so arrays and objects never come
    // back as text.
    return parseYamlMap(json)[key]?.let { scalarValue(it) }
}

fun formatYaml(yaml: String, emptyLabel: String): String {
    val map = parseYamlMap(yaml)
    return when {
        // An object with no keys is treated the same as unparseable input.
        map.isEmpty() -> "# ($emptyLabel)"
        else -> {
            val sb = StringBuilder()
            for ((key, value) in map) {
                when (value) {
                    is JsonArray -> {
                        sb.append("$key:").append('\n')
                        // Placeholder item so an empty list still prints as a list under its key.
                        if (value.isEmpty()) sb.append("  - \"\"\n")
                        for (item in value) {
                            // Only one level is flattened; nested arrays or objects print as
                            // compact JSON text.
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
            // Drops the newline after the last entry so the fenced block ends cleanly.
            sb.toString().trimEnd()
        }
    }
}

fun parseYamlMap(yaml: String): Map<String, JsonElement> {
    return runCatching {
        // jsonObject throws on arrays and primitives, and runCatching turns that and any parse
        // error into an empty map.
        Json.parseToJsonElement(yaml).jsonObject
    }.getOrElse { JsonObject(mapOf()) }.toMap()
}

fun scalarValue(element: JsonElement): String? {
    val p = element as? JsonPrimitive ?: return null
    // Content is unquoted, so "a" prints as a and 3 as 3, while JSON null prints as the word null.
    return p.content
}

fun toolIconRes(name: String): Int? {
    // Prefixed tools have no icon, and callers must handle null for unknown names too.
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
    if (name.startsWith("plugin__")) {
        // A plugin's own registered display name wins over the parsed name.
        PluginManager.findToolCallback(name)?.let { return it }
    }
    if (name.startsWith("mcp__") || name.startsWith("plugin__")) {
        val raw = name.removePrefix("mcp__").removePrefix("plugin__")
        // Splits on the first "__" only: "mcp__srv__do_x" yields "do_x", and "mcp__solo" has no
        // second part, so "solo" is returned.
        val parts = raw.split("__", limit = 2)
        return parts.getOrNull(1) ?: raw
    }
    return name
}

fun toolCategory(name: String): s15 {
    // Prefix checks come first, so every prefixed tool gets its category regardless of the rest of
    // the name.
    if (name.startsWith("mcp__")) return hx4.a(zz4.a)
    if (name.startsWith("plugin__")) return ync.a(zz4.a)
    // Unknown names share the get_plugin_status category.
    return when (name) {
        "list_plugins", "load_plugin", "unload_plugin" -> ync.a(zz4.a)
        "get_plugin_status" -> kp0.a(zz4.a)
        "create_plugin" -> dq7.a(wz4.a)
        "read_plugin" -> u07.a(wz4.a)
        "write_plugin" -> kp2.a(zz4.a)
        "edit_plugin", "file_edit" -> rk3.a(zz4.a)
        "delete_plugin" -> fz2.a(zz4.a)
        "agent", "activate_skill", "run_skill" -> zja.a(zz4.a)
        "agent_pipeline" -> h5.a(zz4.a)
        "ask_user" -> pn4.a(zz4.a)
        "list_layouts", "class_hierarchy" -> hz5.a(zz4.a)
        "read_layout", "view_strings", "read_manifest" -> j03.a(zz4.a)
        "web_fetch" -> amc.a(zz4.a)
        "web_test" -> ry5.a(zz4.a)
        "list_resources" -> ib4.a(zz4.a)
        "get_class_smali", "decompile_class", "decompile_class_fields", "decompile_class_methods_only",
        "decompile_method", "get_method_smali" -> mi1.a(zz4.a)

        "search_strings", "search_string_resources", "search_classes", "find_class",
        "find_caller", "find_usage", "find_field", "find_method", "find_class_usage",
        "web_search" -> wy9.a(zz4.a)

        "run_command" -> mcb.a(zz4.a)
        "file_read" -> ix.a(wz4.a)
        else -> kp0.a(zz4.a)
    }
}

fun toolServerName(name: String): String? {
    if (name.startsWith("plugin__")) {
        PluginManager.findPluginNameForTool(name)?.let { return it }
    }
    // Unprefixed tools are built in and have no server.
    if (!name.startsWith("mcp__") && !name.startsWith("plugin__")) return null
    val rest = name.removePrefix("mcp__").removePrefix("plugin__")
    // "mcp__srv__do_x" yields "srv"; a name like "mcp____x" has an empty first part and yields
    // null.
    return rest.split("__", limit = 2).firstOrNull()?.takeIf { it.isNotEmpty() }
}
