/*
 * Plain value record of a tool: name, description, parameters and enabled flag.
 */
package unnamed

data class ToolInfo(
    val name: String,
    val description: String,
    val parameters: List<*>,
    val enabled: Boolean,
    val paramDefs: List<*>
)
