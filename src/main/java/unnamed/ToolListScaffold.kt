package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/*
 * 工具列表的公用部件 (unbuilt/unnamed/ToolListScaffoldKt.java 的 Kotlin 形式): 每项一张卡片的列表、
 * 工具行 (名称、参数标签、说明、开关)、小标签、紧凑按钮.
 */

/** 每个元素一张全宽卡片 (下留 12dp); keyOf 为 null 时不给 key */
fun <T> toolListItems(scope: LazyListScope, items: List<T>, keyOf: ((T) -> Any)?, content: @Composable (T) -> Unit) {
    scope.items(items.size, key = keyOf?.let { k -> { index: Int -> k(items[index]) } }) { index ->
        Card(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) { content(items[index]) }
    }
}

/**
 * 工具行: 左侧名称、参数标签 (chips, 自动换行)、说明 (最多两行); 右侧依次是 badge、trailing 与开关.
 */
@Composable
fun ToolListRow(
    name: String,
    description: String,
    enabled: Boolean,
    onEnabledChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    badge: (@Composable () -> Unit)? = null,
    chips: List<String>? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(name, color = MiuixTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            if (!chips.isNullOrEmpty()) {
                Spacer(Modifier.height(6.dp))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    chips.forEach { ToolChip(it, MiuixTheme.colorScheme.onSurfaceVariantSummary) }
                }
            }
            Spacer(Modifier.height(2.dp))
            Text(description, color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
        }
        if (badge != null) {
            Spacer(Modifier.width(8.dp))
            badge()
        }
        if (trailing != null) {
            Spacer(Modifier.width(8.dp))
            trailing()
            Spacer(Modifier.width(8.dp))
        }
        Switch(checked = enabled, onCheckedChange = onEnabledChanged)
    }
}

/** 小标签: 文字用 color, 底色为 color 的 12% */
@Composable
fun ToolChip(label: String, color: Color, modifier: Modifier = Modifier) {
    Box(modifier.clip(RoundedCornerShape(6.dp)).background(color.copy(alpha = 0.12f)).padding(horizontal = 6.dp, vertical = 2.dp)) {
        Text(label, color = color, fontSize = 10.sp)
    }
}

/** 紧凑的文字按钮 (手动运行工具用) */
@Composable
fun ToolActionButton(
    text: String,
    onClick: () -> Unit,
    minWidth: Dp,
    minHeight: Dp,
    insideMargin: PaddingValues,
    textStyle: TextStyle,
) {
    Box(
        Modifier.defaultMinSize(minWidth, minHeight).clip(RoundedCornerShape(14.dp))
            .background(MiuixTheme.colorScheme.secondaryContainer).clickable(onClick = onClick).padding(insideMargin),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = MiuixTheme.colorScheme.onSurface, fontSize = textStyle.fontSize)
    }
}
