/*
 * Moves the pager to the page of the file whose name matches the active title, skipping an empty
 * title, an unknown name and the page already shown.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun scrollToFile (
    files: EntryList2<ConfigBundle>,
    listState: PagerState,
    fileName: MutableState<String>
) {
    val name = getActiveFileTitle(fileName)

    if (name.isEmpty()) {
        return
    }

    val index = files.indexOfFirst { it.name == name }

    if (index < 0) {
        return
    }

    if (index == listState.currentPage) {
        return
    }

    listState.scrollToPage(index)
}
