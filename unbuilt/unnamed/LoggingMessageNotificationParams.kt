/*
 * Serializable parameters of a logging-message notification: a level, arbitrary JSON data, and an
 * optional logger name and metadata object.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The meta property is serialized under the JSON key "_meta". Both logger and meta default to
 * null.
 */
@Serializable
@SerialName("io.modelcontextprotocol.kotlin.sdk.types.LoggingMessageNotificationParams")
public data class LoggingMessageNotificationParams(
    public val level: LoggingLevel,
    public val data: JsonElement,
    public val logger: String? = null,
    @SerialName("_meta")
    public override val meta: JsonObject? = null
) : NotificationParams
