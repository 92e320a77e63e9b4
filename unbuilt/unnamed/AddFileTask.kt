/*
 * Adds a named file as a tab and selects it, doing nothing at all when hasFile is set. An existing
 * name only changes the selection; a new name gets a tab state if none exists and a bundle
 * appended. Invoking the object runs addFile.
 */
package unnamed

import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddFileTask (
    private val hasFile: Boolean,
    private val files: EntryList2<ConfigBundle>,
    private val name: String,
    private val editors: MutableMap<String, TabEditorState>,
    private val file: File,
    private val scope: CoroutineScope,
    private val fileName: MutableState<String>,
    private val repo: FileRepository
) : () -> Unit {
    fun addFile () {
        if (hasFile) {
            return
        }

        val hasName = files.find { it.name == name }

        if (hasName != null) {
            setSearchText(fileName, name)
        } else {
            if (editors[name] == null) {
                editors[name] = TabEditorState()
            }

            files.add(ConfigBundle(name, file))

            setSearchText(fileName, name)
        }

        // Runs after both branches, so a duplicate name still triggers a background flush.
        scope.launch {
            repo.flush()
        }
    }

    override fun invoke () {
        addFile()
    }
}
