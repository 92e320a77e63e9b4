/*
 * A Compose host view whose content can be swapped after it is created; it renders nothing until
 * setContent puts a composable into observable state.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

/** 检视触发面板的窗口视图（OverlayManager 加到宿主的最上层窗口上）；内容由 [setContent] 给出。 */
class TriggerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    fun setContent(content: @Composable () -> Unit) {
        this.content.value = content
        // Once the view is attached, composition starts right away; before that,
        // AbstractComposeView composes on attach.
        if (isAttachedToWindow) createComposition()
    }

    @Composable
    override fun Content() {
        content.value?.invoke()
    }
}
