/*
 * Declares a serializable cancellation notification built from its params alone; method is fixed
 * to the cancelled value and, through EncodeDefault ALWAYS, is written even though it equals its
 * default.
 */
package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.CancelledNotification")
public data class CancelledNotification(
    public override val params: CancelledNotificationParams,
) : Notification {
    @EncodeDefault(EncodeDefault.Mode.ALWAYS)
    public override val method: NotificationMethod = NotificationMethod.Companion.NotificationsCancelled
}
