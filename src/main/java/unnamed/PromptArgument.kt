/*
 * Serializable prompt argument where only name is required and the optional fields default to
 * null.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.PromptArgument")
data class PromptArgument(val name: String, val description: String? = null, val required: Boolean? = null, val title: String? = null) {
    companion object;
}
