/*
 * Maps the short names that tool parameter lists use to JSON schemas, mostly by forwarding to a
 * ToolParameters constant. Changing a schema in ToolParameters changes it for every caller of the
 * matching accessor. Accessor and constant names often differ: for example, name() returns
 * PLUGIN_FOLDER and content() returns FILE_CONTENT. To trace a schema, search by the constant
 * rather than the accessor.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * 工具注册表里反复出现的参数 schema：多数取自 [ToolParameters] 的共享实例（不可按次修改）。
 */
object CommonParams {
    fun page(): JsonObject = ToolParameters.PAGE_NUMBER
    fun offset(): JsonObject = ToolParameters.OFFSET
    /**
     * Five distinct page-size schemas exist: limit, findLimit, listLimit, manifestLimit and
     * searchLimit each forward to a separate constant, so pick the one whose schema fits the tool
     * rather than reusing limit().
     */
    fun limit(): JsonObject = ToolParameters.RESULTS_PER_PAGE
    fun findLimit(): JsonObject = ToolParameters.RESULTS_PER_PAGE_SMALL
    fun listLimit(): JsonObject = ToolParameters.RESULTS_PER_PAGE_LARGE
    fun manifestLimit(): JsonObject = ToolParameters.COMPONENTS_PER_PAGE
    fun searchLimit(): JsonObject = ToolParameters.RESULT_COUNT
    fun fromLine(): JsonObject = ToolParameters.RANGE_START
    fun toLine(): JsonObject = ToolParameters.RANGE_END
    fun className(): JsonObject = ToolParameters.CLASS_NAME
    fun classNamePattern(): JsonObject = ToolParameters.CLASS_NAME_FILTER
    fun methodNamePattern(): JsonObject = ToolParameters.METHOD_NAME_FILTER
    fun fieldNamePattern(): JsonObject = ToolParameters.FIELD_NAME_FILTER
    fun inClass(): JsonObject = ToolParameters.OWNER_CLASS_NAME
    fun returnType(): JsonObject = ToolParameters.RETURN_TYPE
    fun fieldType(): JsonObject = ToolParameters.FIELD_TYPE
    fun paramTypes(): JsonObject = ToolParameters.PARAMETER_TYPES
    fun usingStrings(): JsonObject = ToolParameters.STRINGS
    fun pkg(): JsonObject = ToolParameters.PACKAGES
    fun superClass(): JsonObject = ToolParameters.SUPERCLASS_NAME
    fun interfaces(): JsonObject = ToolParameters.INTERFACE_NAMES
    fun searchIn(): JsonObject = ToolParameters.SEARCH_SCOPE
    fun name(): JsonObject = ToolParameters.PLUGIN_FOLDER
    fun pluginType(): JsonObject = ToolParameters.PLUGIN_ENGINE
    fun content(): JsonObject = ToolParameters.FILE_CONTENT
    fun command(): JsonObject = ToolParameters.SHELL_COMMAND
    fun oldString(): JsonObject = ToolParameters.OLD_TEXT
    /**
     * oldString and oldStringFile forward to two different constants, so editing one schema leaves
     * the other unchanged.
     */
    fun oldStringFile(): JsonObject = ToolParameters.OLD_TEXT_EXACT
    fun expectedReplacements(): JsonObject = ToolParameters.EXPECTED_MATCHES
    fun timeout(): JsonObject = ToolParameters.TIMEOUT_SECONDS
    fun author(): JsonObject = ToolParameters.AUTHOR
    fun pluginDescription(): JsonObject = ToolParameters.DESCRIPTION
    fun url(): JsonObject = ToolParameters.URL
    fun maxChars(): JsonObject = ToolParameters.MAX_CHARS
    fun raw(): JsonObject = ToolParameters.RAW_HTML
    fun query(): JsonObject = ToolParameters.QUERY
    fun agentType(): JsonObject = ToolParameters.AGENT_TYPE
    fun agentDescription(): JsonObject = ToolParameters.TASK_TITLE
    fun agentPrompt(): JsonObject = ToolParameters.TASK_DESCRIPTION
    fun readScope(): JsonObject = ToolParameters.READ_PATHS
    fun writeScope(): JsonObject = ToolParameters.WRITE_PATHS
    fun nameFilter(): JsonObject = ToolParameters.FILENAME_FILTER
    fun resType(): JsonObject = ToolParameters.RESOURCE_TYPE
    fun componentType(): JsonObject = ToolParameters.COMPONENT_TYPE
    fun depth(): JsonObject = ToolParameters.RECURSION_DEPTH
    /**
     * This is the only accessor that does not forward to ToolParameters. It builds a new string
     * schema on every call and keeps its description text here, naming list_layouts as the place
     * valid paths come from.
     */
    fun layoutPath(): JsonObject = SchemaBuilder.stringSchema("Layout path inside the APK, e.g. res/layout/activity_main.xml (from list_layouts).")
}
