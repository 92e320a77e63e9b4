/*
 * Serializable settings for one tool (name, description, enable and approval flags, parameters);
 * defaults fill any key absent when decoding.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("example.lspilot.data.mcp.McpToolEntry")
data class McpToolEntry(
    val name: String = "",
    val description: String? = null,
    val enabled: Boolean = true,
    val needsApproval: Boolean = false,
    val parameters: List<McpToolParameter> = emptyList()
)
