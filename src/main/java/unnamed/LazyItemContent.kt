/*
 * Supplies lazy-list item content: drawItem renders the app record at an index with the shared
 * actions, and TemplateRow draws one draggable template card. TemplateRow decides selection by the
 * item's position in entries. It passes the same selection, height and drag-offset states to its
 * size listener, graphics-layer setter and pointer handler, so all three act on one drag.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * Item content for the lazy app list of the Projects page (AppsList): renders the record at the
 * given index.
 */
class LazyItemContent(
    private val items: List<PluginRecord>,
    private val options: AppActions
)
{
    @Composable
    fun drawItem(scope: LazyItemScope, index: Int)
    {
        // scope is unused here; index must be within items or the lookup throws.
        AppItemMiuix(items[index], options)
    }

    /**
     * 代码编辑器「工具」管理页的一行 (ToolManageContent 的 items 内容): 可拖动排序的模板卡片。
     */
    class TemplateRow(
        private val items: List<TemplateItem>,
        private val entries: MutableList<TemplateItem>,
        private val density: Density,
        private val onDraggingChanged: (Boolean) -> Unit,
        private val templates: List<TemplateItem>,
        private val saveKey: String,
        private val context: Context,
        private val selectedIndex: MutableState<Int?>,
        private val itemHeight: MutableState<Float>,
        private val dragAccumulator: MutableState<Float>,
        private val selectedTemplate: MutableState<TemplateItem?>,
        private val editingTemplate: MutableState<TemplateItem?>
    ) {
        /**
         * Delegates straight to LazyItem, so both entry points draw the same card.
         */
        @Composable
        fun invoke(scope: LazyItemScope, index: Int) {
            LazyItem(scope, index)
        }

        @Composable
        fun LazyItem(scope: LazyItemScope, index: Int) {
            val item = items[index]
            // Found by equality in entries, which may be ordered differently from items; it is -1
            // when the item is absent, and that value is what selectedIndex is compared with.
            val idx = entries.indexOf(item)
            // A null selectedIndex means no row counts as selected.
            val selected = selectedIndex.value == idx
            Surface(
                shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
                tonalElevation = 0.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged(remember(density) { OffsetUpdateListener(density, itemHeight) })
                    .then(
                        if (!selected) {
                            // Only unselected rows animate placement, with a 160 ms tween and no
                            // fades, so neighbours slide when entries change while the selected
                            // row is left unanimated; the later zIndex of 1 draws the selected
                            // card above them.
                            with(scope) {
                                Modifier.animateItem(
                                    fadeInSpec = null,
                                    placementSpec = tween(160),
                                    fadeOutSpec = null
                                )
                            }
                        } else {
                            Modifier
                        }
                    )
                    .zIndex(if (selected) 1.0f else 0.0f)
                    .graphicsLayer(remember(selected) { SelectedAlphaSetter(selected, dragAccumulator) })
                    .pointerInput(
                        item.id,
                        remember(item, onDraggingChanged, templates, saveKey, context) {
                            // The handler is remembered on item, onDraggingChanged, templates,
                            // saveKey and context, and pointerInput restarts whenever item.id
                            // changes.
                            ReorderPointerHandler(entries, onDraggingChanged, item, selectedIndex, dragAccumulator, templates, context, saveKey, itemHeight)
                        }
                    ),
                // 内容区域
                content = { TemplateItemContent(item, selectedTemplate, editingTemplate).invoke() }
            )
        }
    }
}
