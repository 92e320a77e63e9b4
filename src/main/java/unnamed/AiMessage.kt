package unnamed

/**
 * Only role is required; parts default to an empty list.
 */
data class AiMessage(
    val role: Role,
    val parts: List<ContentBlock> = emptyList(),
)
