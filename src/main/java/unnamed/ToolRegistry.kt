/*
 * Holds a fixed catalogue of function-calling tool definitions and turns it into the JSON arrays
 * and display records that other code reads. The private tools list is encoded once into toolsJson
 * when the object initialises. The read methods all reparse that string rather than the list:
 * getFunctionNames, toFunctionDeclarations, and getToolInfos, which is built on
 * toFunctionDeclarations and its two parameter helpers. filterOutFunctions and wrapFunctionCalls
 * accept any tool-array string, and either drop named entries or rewrap each function object.
 * Property order is a hard rule: json must exist before toolsJson is encoded, and toolCategories
 * calls getToolInfos, so toolsJson must already be set by then.
 */
package unnamed

import android.util.Log
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * A Kotlin object has one shared instance, created on first access, and the property initialisers
 * below run then, top to bottom. So the first touch of any member encodes every tool and also runs
 * getToolInfos for toolCategories, including its ToolNameRegistry.disabledNames() call. Moving a
 * property above one it reads, such as toolsJson above tools or toolCategories above toolsJson,
 * would make it read that property before it is assigned during initialisation.
 */
object ToolRegistry {
    /**
     * The single Json instance used for every encode and parse in this object. It is public, so
     * other code can decode with the same two settings instead of building its own configuration.
     */
    val json = Json {
        // The builder lambda passes its receiver to configureJson, so the settings live in one
        // named method, applied before the Json is built.
        configureJson(this)
    }
    /**
     * Mutates the builder while it is still open; settings cannot be changed once Json { } has
     * returned, so this only has effect when called inside that block.
     */
    private fun configureJson(opts: JsonBuilder) {
        // When decoding into a class, JSON keys with no matching property are skipped instead of
        // raising an exception. The parseToJsonElement calls in this object build untyped trees
        // and do not depend on this flag.
        opts.ignoreUnknownKeys = true
        // Properties whose value equals their declared default are left out of encoded output, so
        // an encoded tool carries only the fields set away from their defaults.
        // toFunctionDeclarations and wrapFunctionCalls therefore write the "type":"function" key
        // themselves instead of relying on it being present in toolsJson.
        opts.encodeDefaults = false
    }
    /**
     * Collects the function name of every entry in toolsJson. The string is reparsed on each call,
     * so the result always matches the encoded catalogue, but the cost grows with its size.
     * Callers that need the names often may want to keep the returned set rather than call again.
     */
    fun getFunctionNames(): Set<String> {
        val list = try {
            // Only the parse is guarded. Malformed JSON throws and becomes null, and a well-formed
            // top-level value that is not an array also becomes null through the safe cast. In
            // both cases the elvis returns an empty set.
            json.parseToJsonElement(toolsJson) as? JsonArray
        } catch (_: Exception) { null } ?: return emptySet()
        // Entries without a function object or without a name are dropped by mapNotNull. An array
        // entry that is not a JSON object makes jsonObject throw, because that call sits outside
        // the try. Repeated names collapse into one member of the set, so for example two entries
        // both named "a" yield a set of size one.
        return list.mapNotNull { element ->
            element.jsonObject["function"]?.jsonObject?.get("name")?.toString()?.trim(*charArrayOf())
        }.toSet()
    }
    fun encodeTools(vararg tools: ToolDefinition): String {
        // A vararg arrives as an Array, while ListSerializer works on a List, hence the conversion
        // before encoding.
        val list = tools.toList()
        return json.encodeToString(ListSerializer(ToolDefinition.serializer()), list)
    }
    /**
     * The catalogue behind toolsJson, in the order every derived array keeps. Each entry wraps a
     * ToolFunction with a name, free-text description and a ToolSchema whose required list names
     * property keys that must be supplied. Entries passing no required list take whatever
     * ToolSchema declares as its default. load_plugin, unload_plugin and get_plugin_status share
     * CommonParams.name(), but only the first two require it. Being private and immutable, the
     * list is read just once, when toolsJson is built.
     */
    private val tools: List<ToolDefinition> = listOf(
        ToolDefinition(
            function = ToolFunction(
                name = "load_plugin",
                description = "Dynamically load (enable) a plugin into the running hooked host app via the cross-process bridge. The host must already be connected (hooked & registered). Use after creating/editing a plugin, or to re-enable a disabled one. Requires the target host to be connected.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "name" to CommonParams.name()
                    ),
                    required = listOf("name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "unload_plugin",
                description = "Dynamically unload (disable) a currently loaded plugin from the running hooked host app via the cross-process bridge. Plugin files stay on disk and can be re-loaded later. Requires the target host to be connected.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "name" to CommonParams.name()
                    ),
                    required = listOf("name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "ui_inspect_on",
                description = "Turn ON the UI inspect overlay on the connected hooked host app. Shows a floating trigger button; from there the user can enable outline drawing / element inspection. Requires the target host to be connected via bridge.",
                parameters = ToolSchema(
                    properties = mapOf()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "ui_inspect_off",
                description = "Turn OFF the UI inspect overlay on the connected hooked host app (removes the floating trigger and any outline overlay). Requires the target host to be connected via bridge.",
                parameters = ToolSchema(
                    properties = mapOf()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_layout_tree",
                description = "Get the FULL live layout tree of the current screen(s) from the connected hooked host app, including all windows/dialogs/popups. Returns every View node as an indented tree: '#index resourceId WxH', plus its class inheritance chain below. Requires the target host to be connected. Tip: element #index from this tool can be passed to get_element_inheritance.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "max_depth" to SchemaBuilder.integerSchema("Optional. Maximum depth of the tree to output (e.g. 5). Default: unlimited (full tree)."),
                        "include_invisible" to SchemaBuilder.booleanSchema("Optional. Whether to include invisible (GONE/INVISIBLE) elements. Default: true (include all).")
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_element_inheritance",
                description = "Get the Java class inheritance chain of a specific element on the live screen of the connected hooked host app. element_id can be the '#index' from get_layout_tree output, or a resource id like app:id/title, or part of it. Each class name is on its own indented line (self -> parent -> ... -> android.view.View). Requires the target host to be connected.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "element_id" to SchemaBuilder.stringSchema("Optional. '#index' from get_layout_tree, or a resource id (e.g. app:id/title), or a substring of it. Defaults to the first element when omitted.")
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_element_info",
                description = "Get detailed live properties of an element on the connected hooked host app (layout class, size, visibility, enabled, clickable, focusable, margin, padding, background, and text if it is a TextView). element_id accepts '#index' from get_layout_tree, a resource id, a substring of it, or 'depth:N' to query all elements at that depth. Requires the target host to be connected.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "element_id" to SchemaBuilder.stringSchema("Optional. '#index' from get_layout_tree, a resource id (e.g. app:id/title), a substring, or 'depth:N'. Defaults to the first element when omitted.")
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_element_stack",
                description = "Get the Java creation call-stack of an element on the live screen of the connected hooked host app (where that View was constructed in the app's code). Requires the target host to be connected AND UI inspect to have been turned on at least once (ui_inspect_on) so View-construction is hooked. element_id accepts '#index', a resource id, or a substring.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "element_id" to SchemaBuilder.stringSchema("Optional. '#index' from get_layout_tree, or a resource id (e.g. app:id/title), or a substring. Defaults to the first element when omitted.")
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_element_parent",
                description = "Get the parent element of a specific element on the live screen of the connected hooked host app, shown as a tree (the parent and its whole subtree). element_id accepts '#index', a resource id, or a substring.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "element_id" to SchemaBuilder.stringSchema("Optional. '#index' from get_layout_tree, or a resource id, or a substring. Defaults to the first element when omitted.")
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_element_children",
                description = "Get the direct children of a specific element on the live screen of the connected hooked host app, shown as a tree (each child with its own subtree). element_id accepts '#index', a resource id, or a substring.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "element_id" to SchemaBuilder.stringSchema("Optional. '#index' from get_layout_tree, or a resource id, or a substring. Defaults to the first element when omitted.")
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "search_layout_text",
                description = "Search the live screen of the connected hooked host app for elements whose text (TextView.text, contentDescription, EditText hint) contains the given keyword. Returns every matching element with its '#index' (usable with other get_element_* tools), class name, resource id and full matched text. Requires the target host to be connected.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "keyword" to SchemaBuilder.stringSchema("Required. Keyword to search for in the current layout's text/desc/hint."),
                        "search_mode" to SchemaBuilder.stringSchema("Optional. Search mode: 'normal' (default) for simple substring match, 'regex' for regular expression, 'fuzzy' for fuzzy/partial match."),
                        "use_regex" to SchemaBuilder.booleanSchema("Optional. Deprecated, use search_mode='regex' instead. Set to true to treat keyword as a regular expression.")
                    ),
                    required = listOf("keyword")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_plugin_status",
                description = "Read the enabled/disabled (toggle) status of plugin(s) on disk. Returns each plugin's switch state (enabled or disabled) based on its .enabled marker file. Pass 'name' to query a single plugin, or omit it to list the status of all plugins.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "name" to CommonParams.name()
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "search_classes",
                description = "Search class names by keyword (DexKit fuzzy match). For finding classes when full name is unknown. Supports pagination.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "keyword" to SchemaBuilder.stringSchema("Search keyword, e.g. MainActivity, Adapter"),
                        "limit" to CommonParams.limit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    ),
                    required = listOf("keyword")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "search_strings",
                description = "Search DEX string pool for string constants containing a keyword. Does NOT search resources. Try search_string_resources if not found.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "keyword" to SchemaBuilder.stringSchema("Search keyword, e.g. https://, api_key, password"),
                        "limit" to CommonParams.limit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    ),
                    required = listOf("keyword")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "find_class",
                description = "Find classes by exact conditions via DexKit. Filter by package, superclass, interfaces, used strings. Supports pagination.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name_pattern" to CommonParams.classNamePattern(),
                        "pkg" to CommonParams.pkg(),
                        "super_class" to CommonParams.superClass(),
                        "interfaces" to CommonParams.interfaces(),
                        "using_strings" to CommonParams.usingStrings(),
                        "limit" to CommonParams.findLimit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    )
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "find_method",
                description = "Find methods by exact conditions via DexKit. Filter by name (with wildcard), class, return type, params, used strings. Supports pagination.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "method_name_pattern" to CommonParams.methodNamePattern(),
                        "in_class" to CommonParams.inClass(),
                        "return_type" to CommonParams.returnType(),
                        "param_types" to CommonParams.paramTypes(),
                        "using_strings" to CommonParams.usingStrings(),
                        "limit" to CommonParams.findLimit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    )
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "find_field",
                description = "Find fields by conditions via DexKit. Filter by name (with wildcard), class, type. Supports pagination.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "field_name_pattern" to CommonParams.fieldNamePattern(),
                        "in_class" to CommonParams.inClass(),
                        "type" to CommonParams.fieldType(),
                        "limit" to CommonParams.findLimit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    )
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "find_usage",
                description = "Find which classes/methods use a given string constant. Starting point for analysis and hooking. Supports pagination.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "keyword" to SchemaBuilder.stringSchema("String keyword."),
                        "search_in" to CommonParams.searchIn(),
                        "limit" to CommonParams.findLimit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    ),
                    required = listOf("keyword")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "find_caller",
                description = "Find all callers of a method. Uses getCallers + invokeMethods + invokes for higher hit rate. Call chain tracing tool.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to SchemaBuilder.stringSchema("Fully qualified class name."),
                        "method_name" to SchemaBuilder.stringSchema("Method name."),
                        "limit" to SchemaBuilder.integerSchema("Results per page, default 20"),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    ),
                    required = listOf("class_name", "method_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "class_hierarchy",
                description = "View complete class inheritance tree. Up: superclass chain and interfaces. Down: direct subclasses.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to CommonParams.className(),
                        "depth" to CommonParams.depth()
                    ),
                    required = listOf("class_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "view_strings",
                description = "View all string constants used in a class. Extracts string references from all methods.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to CommonParams.className(),
                        "limit" to CommonParams.listLimit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    ),
                    required = listOf("class_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "find_class_usage",
                description = "Global query: find all references to a class. Covers 6 reference types: FIELD, RETURN, PARAM, EXTENDS, IMPLEMENTS, INVOKE.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to SchemaBuilder.stringSchema("Target class name (fully qualified)."),
                        "limit" to SchemaBuilder.integerSchema("Results per page, default 20"),
                        "page" to CommonParams.page(),
                        "offset" to SchemaBuilder.integerSchema("Offset (0-based), default 0.")
                    ),
                    required = listOf("class_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "list_layouts",
                description = "List all layout XML files in APK (res/layout/). Supports name_filter for fuzzy filename search.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "name_filter" to CommonParams.nameFilter(),
                        "limit" to CommonParams.listLimit(),
                        "page" to SchemaBuilder.integerSchema("Page number starting from 1."),
                        "offset" to SchemaBuilder.integerSchema("Offset (0-based).")
                    )
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "read_layout",
                description = "Read a layout XML file content (parsed via Android framework, no encoding issues). Contains UI text hints.",
                parameters = ToolSchema(
                    properties = mapOf("layout_path" to CommonParams.layoutPath()),
                    required = listOf("layout_path")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "list_resources",
                description = "List resource files of specified type in APK. Filter by res_type and name_filter.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "res_type" to CommonParams.resType(),
                        "name_filter" to CommonParams.nameFilter(),
                        "limit" to CommonParams.listLimit(),
                        "page" to SchemaBuilder.integerSchema("Page number."),
                        "offset" to SchemaBuilder.integerSchema("Offset.")
                    )
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "search_string_resources",
                description = "Search strings in APK strings.xml resources (different from DEX string pool). For texts not found in DEX.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "key" to SchemaBuilder.stringSchema("Optional. Search keyword in resource name and value. Empty lists all."),
                        "limit" to CommonParams.listLimit(),
                        "page" to SchemaBuilder.integerSchema("Page number."),
                        "offset" to SchemaBuilder.integerSchema("Offset.")
                    )
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "read_manifest",
                description = "Read the current App AndroidManifest.xml component info. Filter by component type, supports pagination.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "component_type" to CommonParams.componentType(),
                        "limit" to CommonParams.manifestLimit(),
                        "page" to CommonParams.page(),
                        "offset" to CommonParams.offset()
                    )
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "decompile_class",
                description = "Decompile a class to Java source via jadx (with line numbers). Supports line range. Large APKs auto-degrade to Fallback mode.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to SchemaBuilder.stringSchema("Fully qualified class name, e.g. com.example.MainActivity"),
                        "from_line" to CommonParams.fromLine(),
                        "to_line" to CommonParams.toLine(),
                        "limit" to SchemaBuilder.integerSchema("Optional. Lines per page."),
                        "page" to SchemaBuilder.integerSchema("Optional. Page number."),
                        "offset" to SchemaBuilder.integerSchema("Optional. Offset.")
                    ),
                    required = listOf("class_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "decompile_method",
                description = "Decompile a single method to Java code via jadx (with line numbers). Output: line|code.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to SchemaBuilder.stringSchema("Fully qualified class name."),
                        "method_name" to SchemaBuilder.stringSchema("Method name, e.g. onCreate")
                    ),
                    required = listOf("class_name", "method_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_class_smali",
                description = "Get Smali code of a class via dexlib2 + baksmali (mmap lightweight, with line numbers). For large APKs.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to CommonParams.className(),
                        "from_line" to CommonParams.fromLine(),
                        "to_line" to CommonParams.toLine(),
                        "limit" to SchemaBuilder.integerSchema("Optional. Lines per page, 0 for all."),
                        "page" to SchemaBuilder.integerSchema("Optional. Page number starting from 1."),
                        "offset" to SchemaBuilder.integerSchema("Optional. Line offset (0-based), default 0.")
                    ),
                    required = listOf("class_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "decompile_class_methods_only",
                description = "List all method signatures of a class. For quickly viewing class interface structure.",
                parameters = ToolSchema(
                    properties = mapOf("class_name" to CommonParams.className()),
                    required = listOf("class_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "decompile_class_fields",
                description = "List all fields of a class. For quickly viewing class properties. Supports pagination.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to CommonParams.className(),
                        "limit" to SchemaBuilder.integerSchema("Fields per page, default 20"),
                        "page" to CommonParams.page(),
                        "offset" to SchemaBuilder.integerSchema("Offset (0-based), default 0.")
                    ),
                    required = listOf("class_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "get_method_smali",
                description = "Get Smali code of a single method (with line numbers). For quickly viewing assembly. Output: line|code.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "class_name" to SchemaBuilder.stringSchema("Fully qualified class name."),
                        "method_name" to SchemaBuilder.stringSchema("Method name, e.g. onCreate"),
                        "from_line" to CommonParams.fromLine(),
                        "to_line" to CommonParams.toLine()
                    ),
                    required = listOf("class_name", "method_name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "list_plugins",
                description = "List all plugins of the current app as a tree. Without 'expand', only top-level plugin directories are shown (e.g. '- Demo [Dir]'). With 'expand=true', inner files and sub-directories are recursively listed, limited by 'max_depth' (e.g. '- main.java [File]', '- log [Dir]'). Each FILE line also prints its relative path inside the Plugin root, so you can pass it directly to read_plugin (e.g. 'Demo/main.java' or 'Demo/log/xxxxxx.log').",
                parameters = ToolSchema(
                    properties = mapOf(
                        "name" to SchemaBuilder.stringSchema("Optional. Only list the plugin whose folder name matches exactly (e.g. 'Demo'). Omit to list all plugins."),
                        "max_plugins" to SchemaBuilder.integerSchema("Maximum number of plugin directories to list (default 50). Useful when there are many plugins."),
                        "expand" to SchemaBuilder.booleanSchema("If true, recursively list inner files and sub-directories. Default false (only show top-level plugin dirs)."),
                        "max_depth" to SchemaBuilder.integerSchema("Recursion depth when expand=true (default 3).")
                    ),
                    required = emptyList()
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "read_plugin",
                description = "Read ANY file inside a plugin by its relative path from the Plugin root (segments joined by '/'), e.g. 'Demo/main.java', 'Demo/log/xxxxxx.log', 'Demo/error/20260830_131543.log'. First call list_plugins (expand=true) to discover the exact paths. Supports a line range via 'from_line'/'to_line' (1-based, inclusive), the last N lines via 'tail' (overrides from_line/to_line), and 'show_line_number' to prefix each line with its real line number.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "path" to SchemaBuilder.stringSchema("Relative path of the file inside the Plugin root, e.g. 'Demo/main.java' or 'Demo/log/xxxxxx.log'. Segments separated by '/'."),
                        "from_line" to CommonParams.fromLine(),
                        "to_line" to CommonParams.toLine(),
                        "tail" to SchemaBuilder.integerSchema("Only read the last N lines of the file. Optional (overrides from_line/to_line)."),
                        "show_line_number" to SchemaBuilder.booleanSchema("If true, prefix each line with its real line number (e.g. '12 | code'). Default false.")
                    ),
                    required = listOf("path")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "edit_plugin",
                description = "Edit exact text inside ANY plugin file via old_string to new_string replacement. 'path' is the relative path from the Plugin root (e.g. 'Demo/main.java', 'Demo/log/xxxxxx.log'). old_string must match exactly including indentation.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "path" to SchemaBuilder.stringSchema("Relative path of the file inside the Plugin root, e.g. 'Demo/main.java' or 'Demo/log/xxxxxx.log'."),
                        "old_string" to CommonParams.oldString(),
                        "new_string" to SchemaBuilder.stringSchema("Replacement text."),
                        "expected_replacements" to CommonParams.expectedReplacements()
                    ),
                    required = listOf("path", "old_string", "new_string")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "write_plugin",
                description = "Completely overwrite ANY plugin file (full file replace). 'path' is the relative path from the Plugin root. WARNING: overwrites the entire file! Use edit_plugin for partial changes. Parent directories are created automatically.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "path" to SchemaBuilder.stringSchema("Relative path of the file inside the Plugin root, e.g. 'Demo/main.java' or 'Demo/config.json'."),
                        "content" to CommonParams.content()
                    ),
                    required = listOf("path", "content")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "delete_plugin",
                description = "Delete a file OR a directory inside the Plugin root. 'path' is the relative path (e.g. 'Demo/log/xxxxxx.log' deletes one file; 'Demo/error' or 'Demo' deletes a directory). Deleting a directory requires recursive=true (default true). Irreversible!",
                parameters = ToolSchema(
                    properties = mapOf(
                        "path" to SchemaBuilder.stringSchema("Relative path of the file or directory to delete inside the Plugin root."),
                        "recursive" to SchemaBuilder.booleanSchema("Must be true to delete a directory and all its contents. Default true. If false and path is a directory, the operation is refused (set true to confirm).")
                    ),
                    required = listOf("path")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "create_plugin",
                description = "Create a whole plugin OR a single file inside the Plugin root. Omit 'content' to create a WHOLE plugin: a directory with info.prop + a template engine file (type: java=BeanShell/main.java; BeanShell is the only supported engine) placed at the Plugin root. Provide 'content' to create a SINGLE file (path may include sub-directories, e.g. 'Demo/config.json'); parent dirs are auto-created. Set overwrite=true to replace existing targets.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "path" to SchemaBuilder.stringSchema("Whole-plugin mode: plugin folder name (no '/', e.g. 'MyPlugin'). Single-file mode: relative file path (e.g. 'MyPlugin/config.json')."),
                        "content" to SchemaBuilder.stringSchema("Optional. If provided, create a single file with this content (single-file mode). Omit to create a whole plugin."),
                        "type" to CommonParams.pluginType(),
                        "author" to CommonParams.author(),
                        "description" to CommonParams.pluginDescription(),
                        "overwrite" to SchemaBuilder.booleanSchema("If true, replace an existing file/directory. Default false (refuse if target exists).")
                    ),
                    required = listOf("path")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "run_command",
                description = "Execute shell commands in an Ubuntu Linux container running as the root user. Environment is set up automatically on first use. Starts in /home as the working directory. Supports standard Linux commands. Execution mode defaults to the app's terminal mode setting (proot: no root required; chroot: root required, native execution); pass 'mode' to override for a single call.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "command" to CommonParams.command(),
                        "timeout" to CommonParams.timeout(),
                        "mode" to SchemaBuilder.enumSchema("Optional execution mode for this call: 'proot' (no root required) or 'chroot' (root required, native performance). Omit to follow the terminal mode setting.", "proot", "chroot")
                    ),
                    required = listOf("command")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "file_read",
                description = "Read file content by absolute path. Tip: the path must be absolute (e.g., /data/data/com.example.app/cache/target.txt).",
                parameters = ToolSchema(
                    properties = mapOf(
                        "file_path" to SchemaBuilder.stringSchema("Absolute path to the file (e.g., /data/data/...)"),
                        "from_line" to CommonParams.fromLine(),
                        "to_line" to CommonParams.toLine()
                    ),
                    required = listOf("file_path")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "file_edit",
                description = "Edit files by absolute path via exact old_string to new_string replacement. Tip: the path must be absolute (e.g., /data/data/com.example.app/cache/target.txt).",
                parameters = ToolSchema(
                    properties = mapOf(
                        "file_path" to SchemaBuilder.stringSchema("Absolute path to the file (e.g., /data/data/...)"),
                        "old_string" to CommonParams.oldStringFile(),
                        "new_string" to SchemaBuilder.stringSchema("Replacement text."),
                        "expected_replacements" to CommonParams.expectedReplacements()
                    ),
                    required = listOf("file_path", "old_string", "new_string")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "agent",
                description = "Create an Agent sub-task. type=explore (read-only, no write_scope) or sub-coding (writable, must declare write_scope). For complex task decomposition.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "type" to CommonParams.agentType(),
                        "description" to CommonParams.agentDescription(),
                        "prompt" to CommonParams.agentPrompt(),
                        "read_scope" to CommonParams.readScope(),
                        "write_scope" to CommonParams.writeScope()
                    ),
                    required = listOf("type", "description", "prompt")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "agent_pipeline",
                description = "Create multiple dependent Agent sub-tasks in a pipeline. sub-coding must have unique write_scope. No overlapping files.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "agents" to SchemaBuilder.objectArraySchema(
                            "Agent sub-task list.",
                            mapOf(
                                "" to SchemaBuilder.stringSchema("Unique identifier within the pipeline."),
                                "type" to SchemaBuilder.enumSchema("Agent type.", "explore", "sub-coding"),
                                "description" to SchemaBuilder.stringSchema("Brief task title."),
                                "prompt" to SchemaBuilder.stringSchema("Detailed task description."),
                                "read_scope" to SchemaBuilder.stringArraySchema("Allowed file or directory paths for reading."),
                                "write_scope" to SchemaBuilder.stringArraySchema("Allowed file or directory paths for writing (unique per agent)."),
                                "depends_on" to SchemaBuilder.stringArraySchema("Agent IDs this task depends on.")
                            ),
                            listOf("", "type", "description", "prompt")
                        )
                    ),
                    required = listOf("agents")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "web_search",
                description = "Search the internet via Bing (cn.bing.com). No API key, works in China. Returns title, URL, and snippet.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "query" to CommonParams.query(),
                        "limit" to CommonParams.searchLimit()
                    ),
                    required = listOf("query")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "web_fetch",
                description = "Fetch content from a URL (auto-upgrades HTTP to HTTPS). Set raw=true to return the raw HTML source; default (raw=false) returns cleaned text.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "url" to CommonParams.url(),
                        "max_chars" to CommonParams.maxChars(),
                        "raw" to CommonParams.raw()
                    ),
                    required = listOf("url")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "web_test",
                description = "TEST tool: Diagnose web connectivity. Tests DNS + HTTP to a URL. Run this first if web_search/web_fetch return empty.",
                parameters = ToolSchema(
                    properties = mapOf("url" to SchemaBuilder.stringSchema("URL to test (default: https://cn.bing.com)."))
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "activate_skill",
                description = "Load a Skill's instructions or bundled files into context on demand (agentskills.io progressive disclosure). Call when a user request matches an enabled Skill listed in the 'Available Skills' catalog. Pass name only to read the Skill's SKILL.md instructions; pass path (a file relative to the Skill directory, e.g. references/api.md or scripts/run.py) to read that specific bundled file instead. Do NOT use this for executing scripts — use run_skill for that.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "name" to SchemaBuilder.stringSchema("Enabled Skill name, as listed in the Available Skills catalog (e.g. 'docx')."),
                        "path" to SchemaBuilder.stringSchema("Optional. A file relative to the Skill directory (e.g. 'references/foo.md' or 'scripts/run.py') to read instead of SKILL.md. ONLY use paths that appear as Markdown links inside the SKILL.md content — do NOT guess or infer paths. Reads stay confined to the Skill directory.")
                    ),
                    required = listOf("name")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "run_skill",
                description = "Execute a Skill's bundled script inside the Ubuntu (proot) sandbox. Use ONLY when a Skill provides an executable script (scripts/*.py or scripts/*.sh) and the user's request calls for running it. The script runs with its working directory set to the Skill directory, so relative paths inside the Skill resolve correctly. skill = the enabled Skill's name; script = optional explicit script filename under scripts/ (auto-detected if omitted); args = optional command-line arguments for the script; timeout = seconds (default 60).",
                parameters = ToolSchema(
                    properties = mapOf(
                        "skill" to SchemaBuilder.stringSchema("Enabled Skill name, e.g. 'android-upgrade-agp'. Must be imported and enabled in Skills extension."),
                        "script" to SchemaBuilder.stringSchema("Optional. Explicit script filename under the Skill's scripts/ directory (e.g. run.py). Auto-detected if omitted."),
                        "args" to SchemaBuilder.stringSchema("Optional. Space-separated command-line arguments passed to the script."),
                        "timeout" to CommonParams.timeout()
                    ),
                    required = listOf("skill")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "",
                description = "Ask the user 1-5 questions and WAIT for their replies. Renders as an interactive card in the chat; the user's replies are returned as the tool result. Pass `questions` = array of {question, options?, multiSelect?} — one item per question (for a single question pass an array with exactly one item). Each question may independently be single- or multi-select, with 2-4 short choices or no options for a free-text answer; all answers are submitted together and returned as one tool result. Use whenever decisions, confirmations, or information only the user knows are required before proceeding (e.g. choose between approaches, confirm a destructive action, clarify an ambiguous request). Do NOT use it for things you can find out yourself with other tools, and do NOT repeat a question. Execution pauses while waiting — do not call other tools in the same round.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "questions" to buildJsonObject {
                            // Raw JSON Schema for the questions property, written out directly
                            // instead of through SchemaBuilder. It describes an array, so a caller
                            // sends a list even for a single question.
                            put("type", "array")
                            // The limits stated here, 1-5 questions and 2-4 options, are only text
                            // for the reader of the schema. This object has no minItems, maxItems
                            // or similar keys, so nothing in the schema itself enforces them.
                            put("description", "1-5 questions asked at once in a single card (a single question is an array with one item). Each item: {question: string (required), options: string[] (optional, 2-4 choices), multiSelect: boolean (optional, default false)}. For a free-text answer omit options for that item.")
                            // items is the schema that every element of the questions array must
                            // satisfy: an object whose fields are defined in the properties block
                            // that follows.
                            put("items", buildJsonObject {
                                put("type", "object")
                                // Property schemas for one question object, keyed by field name.
                                // The keys question, options and multiSelect are the exact names
                                // each submitted item must use.
                                put("properties", buildJsonObject {
                                    put("question", buildJsonObject {
                                        put("type", "string")
                                        put("description", "The question text, concise and self-contained.")
                                    })
                                    // options is a nested array whose items are plain strings. Per
                                    // its description, omitting it for an item asks for a
                                    // free-text answer instead of a choice.
                                    put("options", buildJsonObject {
                                        put("type", "array")
                                        put("items", buildJsonObject { put("type", "string") })
                                        put("description", "Optional 2-4 short choices for this question. Omit to let the user type a free-text answer.")
                                    })
                                    // multiSelect is a boolean. Its default of false is stated
                                    // only in the description, because the schema carries no
                                    // default key.
                                    put("multiSelect", buildJsonObject {
                                        put("type", "boolean")
                                        put("description", "Allow selecting multiple options for this question (default false).")
                                    })
                                })
                                // Only question is required in each item, so options and
                                // multiSelect may be left out per item. This required list sits
                                // inside items, and buildParamInfos reads only the top-level
                                // required array, so it does not report this nested rule.
                                put("required", buildJsonArray { add(JsonPrimitive("question")) })
                            })
                        }
                    ),
                    required = listOf("questions")
                )
            )
        ),
    )
    /**
     * Encoded once from tools during initialisation, and every parse-based method here works from
     * this string rather than from the list. The spread operator passes the list's array as the
     * vararg that encodeTools expects. This property must stay below both json and tools, which it
     * reads.
     */
    val toolsJson: String = encodeTools(*tools.toTypedArray())
    val todoTools: List<ToolDefinition> = listOf(
        ToolDefinition(
            function = ToolFunction(
                name = "todo_write",
                description = "Submit (or fully rewrite) the plan as a to-do list shown to the user as a plan card. Pass `items` = the COMPLETE list of tasks in execution order; each item is {content: string} with a short, concrete, verifiable description (e.g. 'Inspect MainActivity layout', 'Implement the retry logic'). Call this BEFORE executing any task; call it again later ONLY when the plan itself changes (always passing the full updated list). Statuses are tracked via todo_update, not here. The result returns the full current plan snapshot — always treat it as the source of truth.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "items" to SchemaBuilder.objectArraySchema(
                            "Complete to-do list in execution order (1-20 items).",
                            mapOf(
                                "content" to SchemaBuilder.stringSchema("Short, concrete task description, verb-first.")
                            ),
                            listOf("content")
                        )
                    ),
                    required = listOf("items")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "todo_update",
                description = "Update the status of ONE task in the current plan. Mark a task in_progress right before starting it and completed right after it is done — INCLUDING the last one: the plan is finished only when EVERY item is completed, so never end your turn while any item is still pending or in_progress (the snapshot in the result warns you about remaining items). index is 1-based and refers to the order in the last todo_write. The result returns the full current plan snapshot (with this update applied) — always treat it as the source of truth; a missing plan or an out-of-range index is returned as an error to retry.",
                parameters = ToolSchema(
                    properties = mapOf(
                        "index" to SchemaBuilder.integerSchema("1-based position of the task in the current plan."),
                        "status" to SchemaBuilder.enumSchema("New status of the task.", "in_progress", "completed")
                    ),
                    required = listOf("index", "status")
                )
            )
        ),
        ToolDefinition(
            function = ToolFunction(
                name = "todo_read",
                description = "Read back the FULL current plan (all items with their statuses) as a snapshot. Use it whenever you are unsure about the plan's current state (e.g. after a long sequence of tool calls) instead of guessing from memory. Takes no parameters; returns an error if no plan exists yet.",
                parameters = ToolSchema(
                    properties = mapOf(),
                    required = emptyList()
                )
            )
        )
    )
    /**
     * Rebuilds each tool object from toolsJson with "type":"function" as its first key, so the
     * output carries that key whether or not encoding kept it. A parse failure, or a top-level
     * value that is not an array, returns an empty array. getToolInfos then turns that empty array
     * into an empty list.
     */
    fun toFunctionDeclarations(): JsonArray {
        val array = try {
            json.parseToJsonElement(toolsJson) as? JsonArray
        } catch (_: Exception) { null } ?: return buildJsonArray {}
        return buildJsonArray {
            for (toolDef in array) {
                // Each entry must be a JSON object; jsonObject throws for anything else, and this
                // call is outside the try that guards the parse.
                val obj = toolDef.jsonObject
                val entry = buildJsonObject {
                    put("type", "function")
                    // Copies every other key in its original order and skips an encoded type so
                    // the forced value is not overwritten by a later put. For example,
                    // {"type":"x","function":{...}} becomes {"type":"function","function":{...}}.
                    for ((key, value) in obj) {
                        if (key != "type") put(key, value)
                    }
                }
                // Entries are appended in catalogue order, so position n in this array matches
                // position n in toolsJson and in the tools list.
                add(entry)
            }
        }
    }
    /**
     * Turns each declaration into a ToolInfo holding the name, description, a short "name: type"
     * list, an enabled flag and detailed parameter records. The flag is true unless the name is in
     * ToolNameRegistry.disabledNames(). That call runs once per getToolInfos call, so a change
     * there shows on the next call, not in a list already returned.
     */
    fun getToolInfos(): List<ToolInfo> {
        val funcs = toFunctionDeclarations()
        val disabled = ToolNameRegistry.disabledNames()
        return funcs.mapNotNull { element ->
            val funcObj = element.jsonObject["function"]?.jsonObject ?: return@mapNotNull null
            val name = funcObj["name"]?.toString()?.trim(*charArrayOf()) ?: return@mapNotNull null
            val desc = funcObj["description"]?.toString()?.trim(*charArrayOf()) ?: ""
            // The raw parameters element goes to both helpers. Each returns an empty list unless
            // it is an object holding a properties object, so a tool without a schema still
            // produces a ToolInfo with empty parameter lists.
            val paramDesc = describeParameters(funcObj["parameters"])
            ToolInfo(name, desc, paramDesc, !disabled.contains(name), buildParamInfos(funcObj["parameters"]))
        }
    }
    /**
     * Gives one "name: type" string per schema property, in the order of the properties object.
     * Example: properties {"url":{"type":"string"},"x":{"description":"d"}} yields ["url: string",
     * "x: any"]. The fallback "any" also covers a type value that is not a primitive, such as an
     * array of types.
     */
    fun describeParameters(params: JsonElement?): List<String> {
        val obj = params as? JsonObject ?: return emptyList()
        val properties = obj["properties"] as? JsonObject ?: return emptyList()
        return properties.mapNotNull { (name, value) ->
            val prop = value as? JsonObject ?: return@mapNotNull null
            val type = (prop["type"] as? JsonPrimitive)?.content ?: "any"
            "$name: $type"
        }
    }
    /**
     * Builds one McpToolParameter per property with its name, a display description, its type
     * string and whether its name appears in the top-level required array. Unlike
     * describeParameters, every property yields a record; a value that is not an object gives null
     * description and null type rather than being skipped.
     */
    fun buildParamInfos(params: JsonElement?): List<McpToolParameter> {
        val obj = params as? JsonObject ?: return emptyList()
        val properties = obj["properties"] as? JsonObject ?: return emptyList()
        // Entries of required that are not primitives are ignored. A missing or non-array required
        // yields an empty set, which marks every parameter optional.
        val requiredSet = (obj["required"] as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.content }
            ?.toSet()
            .orEmpty()
        return properties.map { (name, value) ->
            val prop = value as? JsonObject
            // content returns the primitive's string value without JSON quotes. A non-primitive
            // description, or a missing one, becomes null here.
            val desc = (prop?.get("description") as? JsonPrimitive)?.content
            // Collects enum choices when the property has an enum array. Non-primitive choices are
            // dropped, and a missing enum leaves the value null.
            val enumVals = (prop?.get("enum") as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.content }
            // Joins the description and the enum choices into one display string. ifBlank then
            // maps an empty result, when neither part is present, to null, and a blank description
            // on its own is skipped.
            val displayDesc = buildString {
                if (!desc.isNullOrBlank()) append(desc)
                if (!enumVals.isNullOrEmpty()) {
                    // A space separates the two parts only when a description was appended first.
                    // Example: "New status." with enum ["in_progress","completed"] gives "New
                    // status. One of: in_progress/completed", and with no description the result
                    // is "One of: in_progress/completed".
                    if (isNotEmpty()) append(" ")
                    append("One of: ").append(enumVals.joinToString("/"))
                }
            }.ifBlank { null }
            // type stays null when it is absent, unlike describeParameters, which substitutes
            // "any".
            val type = (prop?.get("type") as? JsonPrimitive)?.content
            McpToolParameter(
                name = name,
                description = displayDesc,
                type = type,
                required = name in requiredSet
            )
        }
    }
    /**
     * Returns the given tool-array string with every function whose name is in names removed,
     * keeping the other entries in order. Unparseable or non-array input comes back unchanged, so
     * the call never fails on bad JSON. The parameter shadows the json property, hence this.json
     * for parsing and encoding.
     */
    fun filterOutFunctions(json: String, names: Set<String>): String {
        val array = try {
            this.json.parseToJsonElement(json) as? JsonArray
        } catch (_: Exception) { null } ?: return json
        val filtered = buildJsonArray {
            array.forEach { element ->
                val funcName = element.jsonObject["function"]?.jsonObject
                    ?.get("name")?.toString()?.trim(*charArrayOf())
                // An entry with no function object or no name is kept, because its null name can
                // never be in names. An empty names set therefore keeps every entry.
                if (funcName == null || funcName !in names) {
                    add(element)
                }
            }
        }
        // Re-encodes with the shared settings, so the returned text can differ in spacing from the
        // input even when no entry was removed.
        return this.json.encodeToString(JsonArray.serializer(), filtered)
    }
    // Tools not listed in any named category are collected under the leading default key.
    val toolCategories: Map<String, Set<String>> = run {
        // Only names are taken from getToolInfos, so its enabled flags do not affect grouping. The
        // set is built from toolsJson once, at initialisation, so it never includes the separate
        // to-do tools.
        val allNames = getToolInfos().map { it.name }.toSet()
        // Groups are literal sets of tool names. A tool renamed in the tools list must be renamed
        // here too, or it drops out of its group.
        val categorized = mapOf(
            "" to setOf("decompile_class", "decompile_method", "get_class_smali", "decompile_class_methods_only", "decompile_class_fields", "get_method_smali"),
            "动态布局分析" to setOf("ui_inspect_on", "ui_inspect_off", "get_layout_tree", "get_element_inheritance", "get_element_info", "get_element_stack", "get_element_parent", "get_element_children", "search_layout_text", "list_layouts", "read_layout"),
            "" to setOf("search_classes", "search_strings", "find_class", "find_method", "find_field", "find_usage", "find_caller", "class_hierarchy", "view_strings", "find_class_usage"),
            "" to setOf("load_plugin", "unload_plugin", "get_plugin_status", "list_plugins", "read_plugin", "edit_plugin", "write_plugin", "delete_plugin", "create_plugin"),
            "" to setOf("activate_skill", "run_skill")
        )
        // Subtracts every grouped name from the full set, then combines the maps with plus. In
        // that combination, any key also present in categorized takes the value from categorized.
        // Example: with tools a, b and c and one group {a}, the subtraction leaves {b, c}.
        mapOf("" to (allNames - categorized.values.flatten().toSet())) + categorized
    }
    /**
     * Maps a category label to the app's string resource id for its title. Labels other than the
     * listed ones return null, so display code needs its own fallback title for them.
     */
    fun categoryTitleRes(category: String): Int? = when (category) {
        "动态布局分析" -> me.yun.lspilot.R.string.category_dynamic_layout
        "静态反编译" -> me.yun.lspilot.R.string.category_static_decompile
        "DexKit 搜索" -> me.yun.lspilot.R.string.category_dexkit_search
        "内置工具" -> me.yun.lspilot.R.string.category_builtin_tools
        "插件管理" -> me.yun.lspilot.R.string.category_plugin_management
        "技能管理" -> me.yun.lspilot.R.string.category_skill_management
        else -> null
    }
    /**
     * Parses any tool-array string and rewraps each entry as {"type":"function","function":...}.
     * Only the inner function object is kept; other top-level keys are dropped, and entries
     * lacking a function object are skipped. Unlike toFunctionDeclarations, it reads its argument
     * rather than toolsJson, and an element that is not an object makes jsonObject throw.
     */
    fun wrapFunctionCalls(json: String): JsonArray {
        val array = try {
            this.json.parseToJsonElement(json) as? JsonArray
        } catch (_: Exception) { null }
            ?: run {
                // Logs at most the first 200 characters of the input, so a large payload does not
                // flood the log. Execution then continues with an empty array, which gives an
                // empty result.
                Log.w("AiTool", "" + json.take(200))
                buildJsonArray {}
            }
        return buildJsonArray {
            array.forEach { element ->
                val funcObj = element.jsonObject["function"]?.jsonObject ?: return@forEach
                val wrapper = buildJsonObject {
                    // type is written first and function second, which fixes the key order of
                    // every wrapper regardless of how the input entry ordered its keys.
                    put("type", "function")
                    put("function", funcObj)
                }
                add(wrapper)
            }
        }
    }
}
