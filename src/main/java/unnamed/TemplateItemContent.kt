/*
 * Draws one template row: a faded drag handle icon, the title with an optional badge line, and
 * edit and delete buttons. The buttons write this item into selectedTemplate or editingTemplate
 * through SelectAction and RemoveAction. The class holds no state of its own; both buttons act
 * only by setting the shared state holders passed in.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R

/**
 * TemplateItemContent 的渲染逻辑。
 * 包含拖拽手柄图标、标题及可选的附加标签、两个操作按钮。
 */
class TemplateItemContent(
    private val item: TemplateItem,
    private val selectedTemplate: MutableState<TemplateItem?>,
    private val editingTemplate: MutableState<TemplateItem?>
) {
    /**
     * Delegates to RenderItem, so both names draw the same content.
     */
    @Composable
    fun invoke() {
        RenderItem()
    }

    @Composable
    fun RenderItem() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 拖拽手柄图标
            Icon(
                imageVector = Icons.Filled.DragHandle,
                contentDescription = stringResource(R.string.drag_handle),
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
            )
            // The 10dp spacer separates the handle from the text column. The column's weight of 1f
            // takes all leftover width and pushes both buttons to the end of the row.
            Spacer(modifier = Modifier.width(10.dp))
            // 内容区域
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 13.sp
                )
                // The badge line is composed only when showsBadge is true, so rows without it are
                // shorter.
                if (item.showsBadge) {
                    Text(
                        text = stringResource(R.string.template_badge),
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f),
                        fontSize = 10.sp
                    )
                }
            }
            // 选择/移除按钮
            IconButton(remember(item) { SelectAction(item, selectedTemplate) }) {
                // The icon has a null description here; the click comes from the enclosing
                // IconButton.
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            // Both actions are remembered with item as the only key. A new action is built when
            // the item changes, but a new state holder passed in for the same item is not picked
            // up.
            IconButton(remember(item) { RemoveAction(item, editingTemplate) }) {
                Icon(
                    imageVector = Icons.Filled.Delete,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}
