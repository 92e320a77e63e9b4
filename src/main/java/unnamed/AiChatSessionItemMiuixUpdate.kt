package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.text.DateFormat
import java.util.Date
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.TextField

/**
 * 聊天历史里的一行会话: 点击打开; 右侧重命名 (行内改标题, 勾选确认, 空标题不改) 与删除.
 */
@Composable
fun AiChatSessionItemMiuixUpdate(
    session: ChatSession,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onRename: (String) -> Unit,
) {
    var editing by remember(session.id) { mutableStateOf(false) }
    var title by remember(session.id) { mutableStateOf(session.title) }
    if (editing) {
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            TextField(value = title, onValueChange = { title = it }, modifier = Modifier.weight(1f), singleLine = true)
            IconButton(onClick = {
                editing = false
                if (title.isNotBlank()) onRename(title.trim())
            }) { Icon(Icons.Filled.Check, stringResource(R.string.confirm)) }
        }
        return
    }
    BasicComponent(
        title = session.title,
        summary = DateFormat.getDateTimeInstance().format(Date(session.updatedAt)),
        onClick = onClick,
        rightActions = {
            IconButton(onClick = {
                title = session.title
                editing = true
            }) { Icon(Icons.Filled.Edit, stringResource(R.string.chat_rename)) }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, stringResource(R.string.delete)) }
        },
    )
}
