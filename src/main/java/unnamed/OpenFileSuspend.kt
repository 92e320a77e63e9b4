/*
 * Loads a tab's stored document into the editor, attaches the highlighter, then records the
 * editor's text and undo state in the tab as a fresh, unmodified baseline.
 */
package unnamed

import io.github.rosemoe.sora.text.ContentListener
import io.github.rosemoe.sora.widget.CodeEditor

suspend fun openFile (
    state: TabEditorState,
    editor: CodeEditor,
    highlighter: ContentListener
) {
    val doc = state.document

    if (doc != null) {
        editor.setText(doc)
    }

    editor.text.addContentListener(highlighter)
    editor.setPinLineNumber(true)
    editor.invalidate()

    // The snapshot is taken after setText so the baseline matches the displayed text; a null
    // document leaves the editor's existing text as the baseline.
    state.savedText = editor.text.toString()
    state.isModified = false
    state.canUndo = editor.canUndo()
    state.canRedo = editor.canRedo()
}
