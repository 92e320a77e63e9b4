/*
 * Holds the state of one editor tab: a sora CodeEditor, its loaded Content, and Compose-observable
 * language, undo/redo and modified flags. load reads the file on the IO dispatcher, configures the
 * editor on Main, sets document and language, completes ready, then attaches a grammar on Main.
 * The editor field must be assigned before load for configuration and highlighting to happen.
 * release cancels job and scope, then releases and drops the editor and document.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.github.rosemoe.sora.text.Content
import io.github.rosemoe.sora.text.ContentIO
import io.github.rosemoe.sora.widget.CodeEditor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class TabEditorState {
    var editor: CodeEditor? = null
    var document: Content? = null
    val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Only the first complete call takes effect, so a second load cannot signal awaiters again.
     */
    val ready: CompletableDeferred<Unit> = CompletableDeferred()
    var language by mutableStateOf<String?>(null)
    var savedText = ""
    var canUndo by mutableStateOf(false)
    var canRedo by mutableStateOf(false)
    var isModified by mutableStateOf(false)
    var job: Job? = null

    fun load(context: Context, fileName: String, file: File, dark: Boolean, fontSize: Int, languageName: String) {
        scope.launch(Dispatchers.IO) {
            try {
                val colors = createColorScheme(dark, fontSize)
                withContext(Dispatchers.Main) {
                    editor?.let { configureEditor(it, context, colors, fontSize, dark) }
                }
                val doc = file.inputStream().use { ContentIO.createFrom(it, Charsets.UTF_8) }
                document = doc
                language = languageScopeFor(fileName)
                // Completed once document and language are set but before the grammar loads, so
                // awaiters can read the text while highlighting is still pending. An exception
                // before this point completes it exceptionally.
                ready.complete(Unit)
                // A null scope from languageScopeFor ends the load here: ready has already
                // completed, but no grammar is attached.
                val lang = language ?: return@launch
                // Copied to a non-null local so the later Main block uses this value even if the
                // field changes meanwhile.
                val editor = this@TabEditorState.editor ?: return@launch
                // Completion keywords are added only when the resolver's keyword map has an entry
                // for lang.
                val grammar = LanguageResolver.getLanguageGrammar(lang).also { language ->
                    LanguageResolver.keywords[lang]?.let { keywords -> language.setCompleterKeywords(keywords.toTypedArray()) }
                }
                withContext(Dispatchers.Main) {
                    editor.setEditorLanguage(grammar)
                    editor.invalidate()
                }
            } catch (e: Exception) {
                Log.e("TabEditorState", "Init failed for $fileName", e)
                // Has no effect if ready already completed, so failures while loading the grammar
                // are only logged.
                ready.completeExceptionally(e)
            }
        }
    }

    fun release() {
        job?.cancel()
        // Cancelling stops an in-flight load, and its CancellationException reaches the catch in
        // load, failing ready if it was still pending.
        scope.cancel()
        editor?.release()
        editor = null
        document = null
    }
}
