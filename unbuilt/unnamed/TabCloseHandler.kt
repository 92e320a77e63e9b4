/*
 * Handles the close entry: it ignores its Int argument, passes menuOpen and false to
 * setDropdownOpen, then calls onClose with the bound tab.
 */
package unnamed

import androidx.compose.runtime.MutableState

class TabCloseHandler(
    private val onClose: (FileTab) -> Unit,
    private val fileTab: FileTab,
    private val menuOpen: MutableState<Boolean>
) : Function1<Int, Unit> {
    fun handleClose(i: Int) {
        setDropdownOpen(menuOpen, false)
        onClose(fileTab)
    }

    override fun invoke(p1: Int) {
        handleClose(p1)
    }
}
