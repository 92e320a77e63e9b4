/*
 * Serializable completion reply with suggested values, an optional total, a more-available flag
 * and optional metadata under _meta.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class CompleteResult(
    val completion: Completion,
    @SerialName("_meta") val meta: JsonObject? = null,
) : McpResult {
    @Serializable
    data class Completion(
        val values: List<String>,
        val total: Int? = null,
        val hasMore: Boolean? = null
    ) {
        /**
         * Any construction, deserialization included, throws IllegalArgumentException above 100
         * values.
         */
        init {
            require(values.size <= 100) { "Completion 'values' must not exceed 100 items, got ${values.size}" }
        }
    }
}
