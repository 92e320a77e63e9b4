/*
 * Builds an ExtractedText snapshot of an EditorState's whole text and selection; toExtractedText
 * only delegates to buildExtractedText.
 */
package unnamed

import android.view.inputmethod.ExtractedText

object ExtractedTextConverter {
    fun toExtractedText(state: EditorState): ExtractedText =
        buildExtractedText(state)

    fun buildExtractedText(state: EditorState): ExtractedText =
        ExtractedText().apply {
            text = state.text
            startOffset = 0
            partialEndOffset = state.text.length
            // A partialStartOffset of -1 marks the report as the full text, not a changed range.
            partialStartOffset = -1

            selectionStart = state.selection.start()
            selectionEnd = state.selection.end()

            flags =
                if (!state.text.contains('\n'))
                    ExtractedText.FLAG_SINGLE_LINE
                else 0
        }
}
