/*
 * A no-argument action that passes its state and false to setDropdownOpen.
 */
package unnamed

import androidx.compose.runtime.MutableState

class SetFlagFalseAction(
    private val state: MutableState<Boolean>
) : Function0<Unit> {
    fun clearFlag() {
        setDropdownOpen(state, false)
    }

    override fun invoke() {
        clearFlag()
    }
}
