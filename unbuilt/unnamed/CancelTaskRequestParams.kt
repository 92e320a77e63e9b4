/*
 * Serializable parameters naming the task to cancel by taskId, with optional metadata serialized
 * under "_meta".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.CancelTaskRequestParams")
data class CancelTaskRequestParams(val taskId: String, @SerialName(value = "_meta")
 @Serializable(with = kc9.a::class) val meta: kc9? = null) : mc9
