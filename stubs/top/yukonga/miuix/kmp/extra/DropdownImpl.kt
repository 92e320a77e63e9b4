// Stand-in for Miuix (top.yukonga.miuix.kmp.extra.DropdownImpl, one option row of a dropdown list), which is not served.
package top.yukonga.miuix.kmp.extra

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** Option [index] of [optionSize]; the selected one is drawn in the primary colour with a check. A click reports [index]. */
@Composable
fun DropdownImpl(
    text: String,
    optionSize: Int,
    isSelected: Boolean,
    index: Int,
    onSelectedIndexChange: (Int) -> Unit,
) {
    val color = if (isSelected) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurface
    Row(
        Modifier.fillMaxWidth().clickable { onSelectedIndexChange(index) }
            .padding(start = 20.dp, end = 16.dp, top = if (index == 0) 12.dp else 10.dp, bottom = if (index == optionSize - 1) 12.dp else 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, modifier = Modifier.weight(1f), color = color, fontSize = 16.sp)
        Spacer(Modifier.width(12.dp))
        if (isSelected) Icon(Icons.Default.Check, null, Modifier.size(18.dp), tint = color) else Spacer(Modifier.width(18.dp))
    }
}
