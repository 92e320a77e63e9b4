/*
 * Serializable parameters holding a uri and optional meta, written under the key _meta.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class UnsubscribeRequestParams(
    public val uri: String,
    @SerialName("_meta")
    override val meta: RequestMeta? = null
) : RequestParams {
    /**
     * Value equality over uri and meta, with hashCode folding them as 31 * uri hash + meta hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnsubscribeRequestParams) return false

        if (uri != other.uri) return false
        if (meta != other.meta) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // A null meta contributes 0.
        result = 31 * result + (meta?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "UnsubscribeRequestParams(uri=$uri, meta=$meta)"
}
