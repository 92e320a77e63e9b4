package unnamed

/**
 * Annotation carrying a plain string value.
 */
@JvmInline
value class StringAnnotation(val value: String) : HighlightedText.Annotation
