package unnamed

/**
 * Only role is required; parts and annotations default to empty lists.
 */
data class AiMessage(
    val role: Role,
    val parts: List<AiPart> = emptyList(),
    val annotations: List<PathAnnotation> = emptyList(),
)
