package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ### Model Context Protocol (MCP) ResourceTemplate reference
 *
 * Refers to a resource template by its [uri]. Equality only takes the [uri] into account.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.ResourceTemplateReference")
public data class ResourceTemplateReference(
    public val uri: String,
) : ResourceReference {
    // Always written out, even when it holds the default value.
    @EncodeDefault
    override val type: ReferenceType = ReferenceType.ResourceTemplate
}
