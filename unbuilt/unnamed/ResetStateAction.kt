/*
 * When run with no arguments, passes currentTab and fileTab to setCurrentFileTab, then index and 0
 * to setSelectedIndex, then menuOpen and true to updateMenuOpen, in that order.
 */
package unnamed

import androidx.compose.runtime.MutableState

class ResetStateAction(
    private val fileTab: FileTab,
    private val currentTab: MutableState<FileTab?>,
    private val index: MutableState<Int>,
    private val menuOpen: MutableState<Boolean>
) : Function0<Unit> {
    fun resetState() {
        setCurrentFileTab(currentTab, fileTab)
        setSelectedIndex(index, 0)
        updateMenuOpen(menuOpen, true)
    }

    override fun invoke() {
        resetState()
    }
}
