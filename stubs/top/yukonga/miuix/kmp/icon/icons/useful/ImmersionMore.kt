// Stand-in for Miuix (top.yukonga.miuix.kmp.icon.icons.useful.ImmersionMore), which is not served.
package top.yukonga.miuix.kmp.icon.icons.useful

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.ui.graphics.vector.ImageVector
import top.yukonga.miuix.kmp.icon.MiuixIcons

val MiuixIcons.Useful.ImmersionMore: ImageVector
    get() = Icons.Filled.MoreVert
