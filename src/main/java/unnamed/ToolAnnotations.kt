/*
 * A serializable data class of optional tool hints; every field defaults to null when absent, and
 * the class has a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations")
data class ToolAnnotations(
    val title: String? = null,
    val readOnlyHint: Boolean? = null,
    val destructiveHint: Boolean? = null,
    val idempotentHint: Boolean? = null,
    val openWorldHint: Boolean? = null,
)
