package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Request from the client to cancel resource update notifications from the server.
 */
@Serializable
public data class UnsubscribeRequest(
    override val params: UnsubscribeRequestParams,
) : ClientRequest {
    /**
     * EncodeDefault makes method appear in the serialized output even though it always equals the
     * default.
     */
    @EncodeDefault
    override val method: Method = Method.Defined.ResourcesUnsubscribe
}
