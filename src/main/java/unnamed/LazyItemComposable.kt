/*
 * Renders the chat session at an index and binds each callback to that session's id.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LazyItemComposable(
    private val list: List<ChatSession>,
    private val onClick: (String) -> Unit,
    private val onDelete: (String) -> Unit,
    private val onRename: (ChatSession) -> Unit
) {
    @Composable
    fun composeItem(scope: LazyItemScope, index: Int) {
        val session = list[index]
        AiChatSessionItemMiuixUpdate(
            session = session,
            onClick = { onClick(session.id) },
            onDelete = { onDelete(session.id) },
            onRename = { newTitle -> onRename(session.copy(title = newTitle)) }
        )
    }
}
