package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A JSON Schema definition for string-typed values.
 *
 * @property title Optional human-readable name for this field.
 * @property description Optional description of the field's purpose.
 * @property minLength Minimum allowed string length.
 * @property maxLength Maximum allowed string length.
 * @property format Optional semantic format hint.
 * @property default Default string value.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.StringSchema")
public data class StringSchema(
    val title: String? = null,
    val description: String? = null,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val format: StringFormat? = null,
    val default: String? = null,
) : SchemaElement {
    /**
     * EncodeDefault makes "type": "string" always appear in the encoded JSON. It would otherwise
     * be dropped when defaults are not encoded, since it always equals its default.
     */
    @EncodeDefault
    val type: String = "string"
}
