/*
 * A serializable request that carries task payload parameters. Its method is always encoded, even
 * at its default value. Equality, hashing and toString use only params, so two requests with equal
 * params but different methods compare equal.
 */
package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
class GetTaskPayloadRequest(
    override val params: GetTaskPayloadParams,
    @EncodeDefault
    override val method: NotificationMethod = NotificationMethod.NotificationMethodConstants.TasksResult
) : McpRequest {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetTaskPayloadRequest) return false

        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        return params.hashCode()
    }

    override fun toString(): String {
        return "GetTaskPayloadRequest(params=$params)"
    }
}
