package unnamed

/**
 * Displays text input as repeated mask characters (e.g., dots for passwords).
 *
 * @param maskChar the masking character displayed for each input character; defaults to '•' (U+2022)
 */
public class MaskingTransformation(
    private val maskChar: Char = '\u2022'
) : TextTransformation {

    public override fun transform(input: HighlightedText): TransformationResult {
        // Emits one mask char per UTF-16 unit, so a surrogate pair shows two. The output length
        // therefore equals the input length, which keeps the identity offset mapping valid.
        val transformed = maskChar.toString().repeat(input.text.length)
        return TransformationResult(HighlightedText(transformed), OffsetTranslator.identity())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaskingTransformation) return false
        // Only maskChar matters, which matches hashCode.
        return maskChar == other.maskChar
    }

    override fun hashCode(): Int = maskChar.hashCode()
}
