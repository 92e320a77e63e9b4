// Stands in for Miuix's text styles (top.yukonga.miuix.kmp.theme.TextStyles), which are not served.
package top.yukonga.miuix.kmp.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Miuix's TextStyles also has body1, footnote1 and others.
 */
class TextStyles(
    val main: TextStyle = TextStyle(fontSize = 17.sp),
    val body2: TextStyle = TextStyle(fontSize = 14.sp),
    val title: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium),
    val subtitle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
)

fun defaultTextStyles(): TextStyles = TextStyles()
