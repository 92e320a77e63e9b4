package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Coffee
import androidx.compose.ui.graphics.vector.ImageVector
import io.github.rosemoe.sora.widget.CodeEditor
import java.io.File

/**
 * 符号栏的一项: name 是按键上显示的文字 (也是列表的 key), code 是按下时插入的片段
 * (applySnippetTemplate 的 $S/$E/$T/$$ 记号)。
 */
data class ListItem(val name: String, val code: String)

/**
 * 编辑器的一个标签页: name 是文件的绝对路径 (标签和 TabEditorState 都以它为 key), file 是它指向的文件。
 */
class ConfigBundle(val name: String, val file: File = File(name))

/**
 * 符号栏最前面的内置按键: 有 icon 时显示图标, 否则显示 label; onClick 收到当前编辑器。
 */
class SymbolBarAction(
    val id: String,
    val label: String,
    val icon: ImageVector? = null,
    val onClick: (CodeEditor) -> Unit
)

/** java / bsh 文件在标签栏和文件抽屉里的图标。 */
object JavaIcon {
    val imageVector: ImageVector
        get() = Icons.Outlined.Coffee
}
