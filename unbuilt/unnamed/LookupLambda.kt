package unnamed

/**
 * The tool is looked up by qualifiedName only when the lambda runs.
 */
fun lookupLambda(selected: PluginTool, query: String): suspend yo2.() -> Any? = {
        PluginManager.invokeTool(selected.qualifiedName, query)
    }
