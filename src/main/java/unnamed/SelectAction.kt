/*
 * On click, stores this item in selectedTemplate so that code reading that state sees which item
 * was chosen.
 */
package unnamed

import androidx.compose.runtime.MutableState

/**
 * TemplateItemContent 内部，第一个按钮的 onClick
 */
class SelectAction(
    private val item: TemplateItem,
    private val selectedTemplate: MutableState<TemplateItem?>
) : () -> Unit {
    override fun invoke() {
        onSelect()
    }
    fun onSelect() {
        selectedTemplate.value = item
    }
}
