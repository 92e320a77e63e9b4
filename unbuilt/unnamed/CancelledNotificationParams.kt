package unnamed

import dev.drewhamilton.poko.Poko
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Parameters of a cancellation notification.
 *
 * @param requestId The ID of the request to cancel.
 *
 * @param reason An optional string describing the reason for the cancellation.
 */
@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.CancelledNotificationParams")
@Poko
public class CancelledNotificationParams(
    public val requestId: RequestId,
    public val reason: String? = null,
    @SerialName("_meta")
    public override val meta: JsonObject? = null,
) : NotificationParams
