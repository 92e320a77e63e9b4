/*
 * Serializable request that carries log level params under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A request to enable or adjust logging.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.SetLevelRequest")
public data class SetLevelRequest(override val params: LevelParams) : McpRequest {
    /**
     * EncodeDefault writes the method even though it equals its default, so the encoded request
     * always names its method.
     */
    @EncodeDefault
    override val method: NotificationMethod = NotificationMethod.NotificationMethodConstants.LoggingSetLevel
}
