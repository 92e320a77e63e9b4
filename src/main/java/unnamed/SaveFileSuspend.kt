/*
 * Writes the editor's text to the bundle's file as UTF-8, then records that same text as the tab's
 * saved baseline.
 */
package unnamed

import io.github.rosemoe.sora.widget.CodeEditor
import kotlin.text.Charsets

suspend fun saveFile (
    bundle: ConfigBundle,
    editor: CodeEditor,
    state: TabEditorState
) {
    bundle.file.writeText(editor.text.toString(), Charsets.UTF_8)

    state.savedText = editor.text.toString()
}
