package unnamed

suspend fun openFile (
    state: TabEditorState,
    editor: EditTextView,
    highlighter: EditTextWatcher
) {
    val doc = state.document

    // With no stored document, the editor keeps whatever text it already has.
    if (doc != null) {
        editor.setText(doc)
    }

    editor.text.addListener(highlighter)
    editor.setPinLineNumber(true)
    editor.invalidate()

    // State is refreshed from the editor only after the text, listener and line pinning are set.
    state.fileName = editor.text.toString()
    state.searching = false
    state.saving = editor.isSaving
    state.highlighting = editor.isHighlighting
}
