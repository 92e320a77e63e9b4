package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * OptIn is required because EncodeDefault belongs to the experimental serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class SubscribeRequest(
    override val params: SubscribeParams,
) : McpRequest {
    // Always written, even when it still holds the default value.
    @EncodeDefault
    override val method: NotificationMethod = NotificationMethod.Standard.ResourcesSubscribe
}
