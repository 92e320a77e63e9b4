/*
 * The counterpart to SetFlagFalseAction: when run, passes its state and true to setDropdownOpen.
 */
package unnamed

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(
    private val state: MutableState<Boolean>
) : Function0<Unit> {
    fun runAction() {
        setDropdownOpen(state, true)
    }

    override fun invoke() {
        runAction()
    }
}
