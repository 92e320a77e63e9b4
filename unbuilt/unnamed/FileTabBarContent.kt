/*
 * Renders three labeled entries in a column for one file tab and wires them to TabCloseHandler,
 * TabSelectHandler and TabMenuHandler. Each handler is remembered and rebuilt only when its keys
 * change. For close and select those keys are the callback and the tab; for the menu entry the key
 * is onMenu alone. menuOpen is not a key, so the state object captured at first composition is the
 * one each handler passes on.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

class FileTabBarContent(
    private val onClose: (FileTab) -> Unit,
    private val fileTab: FileTab,
    private val onSelect: (FileTab) -> Unit,
    private val onMenu: () -> Unit,
    private val menuOpen: MutableState<Boolean>
) {
    @Composable
    fun render() {
        Column {
            // fileTab is a key, so switching this content to another tab builds a handler bound to
            // the new tab instead of the old one.
            val closeAction = remember(onClose, fileTab) {
                TabCloseHandler(onClose, fileTab, menuOpen)
            }
            ji3.f(stringResource(StringRes.tabClose), 3, false, 0) { closeAction(it) }

            val selectAction = remember(onSelect, fileTab) {
                TabSelectHandler(onSelect, fileTab, menuOpen)
            }
            ji3.f(stringResource(StringRes.tabSelect), 3, false, 1) { selectAction(it) }

            val menuAction = remember(onMenu) {
                TabMenuHandler(onMenu, menuOpen)
            }
            ji3.f(stringResource(StringRes.tabMenu), 3, false, 2) { menuAction(it) }
        }
    }
}
