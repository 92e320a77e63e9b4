package unnamed

/**
 * A tool call made by an assistant message; arguments is the call's JSON argument text.
 */
data class ToolCall(
    val id: String,
    val name: String,
    val arguments: String
)
