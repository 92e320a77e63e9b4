// Stand-in for Miuix (top.yukonga.miuix.kmp.icon.icons.useful.Back), which is not served.
package top.yukonga.miuix.kmp.icon.icons.useful

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector
import top.yukonga.miuix.kmp.icon.MiuixIcons

val MiuixIcons.Useful.Back: ImageVector
    get() = Icons.AutoMirrored.Filled.ArrowBack
