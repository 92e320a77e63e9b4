/*
 * On click, stores this item in editingTemplate; it does not change any list itself.
 */
package unnamed

import androidx.compose.runtime.MutableState

/**
 * TemplateItemContent 内部，第二个按钮的 onClick
 */
class RemoveAction(
    private val item: TemplateItem,
    private val editingTemplate: MutableState<TemplateItem?>
) : () -> Unit {
    override fun invoke() {
        onRemove()
    }
    fun onRemove() {
        editingTemplate.value = item
    }
}
