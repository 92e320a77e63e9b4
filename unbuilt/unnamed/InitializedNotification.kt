/*
 * Defines a serializable notification with optional params, whose method is fixed to the
 * initialized notification.
 */
package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.InitializedNotification")
data class InitializedNotification(override val params: NotificationParams? = null) : Notification {
    /**
     * EncodeDefault makes method appear in serialized output even though it equals its default.
     */
    @EncodeDefault
    override val method: NotificationMethod = NotificationMethod.Defined.NotificationsInitialized
}
