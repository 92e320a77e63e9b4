/*
 * Serializable option that pairs a value, written under the JSON key "const", with a display
 * title. Equality, hashing and toString all use both fields, so two options match only when both
 * value and title match.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.EnumOption")
class EnumOption(
    @kotlinx.serialization.SerialName(value = "const") val constValue: String,
    val title: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnumOption) return false
        if (constValue != other.constValue) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        // The standard multiplier-31 combination of both fields, consistent with equals.
        var result = constValue.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "EnumOption(const=$constValue, title=$title)"
    }
}
