/*
 * Scans one directory: each .java file, sorted by name, gets a tab state if missing and is
 * appended as a bundle, and the first becomes the selected name. Every directory entry is then
 * passed on as the symbol list.
 */
package unnamed

import androidx.compose.runtime.MutableState
import java.io.File

suspend fun loadJavaFiles (
    path: String,
    files: EntryList2<ConfigBundle>,
    editors: MutableMap<String, TabEditorState>,
    fileName: MutableState<String>,
    fileList: MutableState<List<File>>
) {
    val rootDir = File(path)

    // listFiles returns null for a missing or unreadable directory, which becomes an empty list
    // here.
    val xs = rootDir.listFiles()
        ?.filter { it.isFile && it.name.endsWith(".java") }
        ?.sortedBy { it.name }
        ?: emptyList()

    if (xs.isNotEmpty()) {
        xs.forEach {
            if (editors[it.name] == null) {
                editors[it.name] = TabEditorState()
            }
        }

        val tabs = xs.map { ConfigBundle(it.name, it) }
        files.addAll(tabs)

        setSearchText(fileName, xs.first().name)
    }

    // Directories first, then by name ignoring case
    val xsAll = rootDir.listFiles()
        ?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        ?: emptyList()

    updateSymbolList(fileList, xsAll)
}
