/*
 * Handles the select entry: it ignores its Int argument, passes menuOpen and false to
 * setDropdownOpen, then calls onSelect with the bound tab.
 */
package unnamed

import androidx.compose.runtime.MutableState

class TabSelectHandler(
    private val onSelect: (FileTab) -> Unit,
    private val fileTab: FileTab,
    private val menuOpen: MutableState<Boolean>
) : Function1<Int, Unit> {
    fun handleSelect(i: Int) {
        setDropdownOpen(menuOpen, false)
        onSelect(fileTab)
    }

    override fun invoke(p1: Int) {
        handleSelect(p1)
    }
}
