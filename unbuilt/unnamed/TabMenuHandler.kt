/*
 * Handles the menu entry: it ignores its Int argument, passes menuOpen and false to
 * setDropdownOpen, then calls onMenu.
 */
package unnamed

import androidx.compose.runtime.MutableState

class TabMenuHandler(
    private val onMenu: () -> Unit,
    private val menuOpen: MutableState<Boolean>
) : Function1<Int, Unit> {
    fun handleMenu(i: Int) {
        setDropdownOpen(menuOpen, false)
        onMenu()
    }

    override fun invoke(p1: Int) {
        handleMenu(p1)
    }
}
