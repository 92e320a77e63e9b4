/*
 * Keeps a navigation entry's owner, extras and composable content in observable Compose state,
 * along with its position, so composables that read them recompose on change. Content runs the
 * current content with its owner as receiver. updateFrom takes another entry's state only when the
 * owner, content or extras differ.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

internal class NavEntry(
    owner: NavOwner,
    val key: Any,
    extras: Map<Any?, Any?>,
    content: @Composable NavOwner.() -> Unit,
) {
    class State(
        val owner: NavOwner,
        val extras: Map<Any?, Any?>,
        val content: @Composable NavOwner.() -> Unit,
    )

    private val stateHolder = mutableStateOf(State(owner, extras, content))
    private val positionHolder = mutableStateOf<NavPosition>(NavPosition(PositionKind.Top, false))

    var state: State
        get() = stateHolder.value
        set(value) {
            stateHolder.value = value
        }

    val extras: Map<Any?, Any?> get() = state.extras

    var position: NavPosition
        get() = positionHolder.value
        set(value) {
            positionHolder.value = value
        }

    @Composable
    fun Content() {
        state.let { s ->
            s.content(s.owner)
        }
    }

    fun updateFrom(other: NavEntry) {
        val state = state
        val newState = other.state
        val owner = state.owner
        val newOwner = newState.owner
        // Content is compared by reference. When owner, content and extras all match, the write is
        // skipped; since State has no equals of its own, any write would invalidate readers.
        if (owner != newOwner ||
            state.content !== newState.content ||
            state.extras != newState.extras
        ) {
            this.state = newState
        }
    }
}
