/*
 * Draws a menu header row that morphs between a collapsed height and its full content height. A
 * custom Layout measures the single Row child, then interpolates the child's vertical offset and
 * the row's height by fraction(). The arrow rotates by progress() degrees inside a graphics layer.
 * Both lambdas are read during measurement and drawing rather than during composition, and the
 * background and click handler are read through updated state. The whole row acts as one
 * selectable button.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.util.lerp

@Composable
fun MorphHeaderRow(
    item: DropdownMenuItemData,
    progress: () -> Float,
    fraction: () -> Float,
    collapsedHeight: Int,
    startOffset: Int,
    colors: HeaderColors,
    onClick: () -> Unit,
) {
    // drawBehind reads background.value when it draws, so it always gets the latest color without
    // the modifier being rebuilt.
    val background = rememberUpdatedState(colors.backgroundColor)
    val textColor = colors.titleColor
    val subColor = colors.summaryColor
    val tintColor = colors.summaryColor
    // The filter is rebuilt only when the tint changes. SrcIn paints the arrow's shape in the
    // summary color.
    val arrowFilter = remember(tintColor) { BlendModeColorFilter(tintColor, BlendMode.SrcIn) }
    // This lets the selectable lambda always call the newest onClick.
    val onClickState = rememberUpdatedState(onClick)
    // Moves the content from startOffset to the top padding and the height from collapsedHeight to the full
    // content height as the fraction advances.
    val measurePolicy =
        remember(fraction, startOffset, collapsedHeight) {
            MeasurePolicy { measurables, constraints ->
                val topPadding = MorphHeaderDefaults.topPadding.roundToPx()
                val bottomPadding = MorphHeaderDefaults.bottomPadding.roundToPx()
                val currentFraction = fraction()
                // With startOffset 40 px, topPadding 12 px and fraction 0.5, the offset is 40 +
                // (12 − 40) × 0.5 = 26. toInt truncates any fractional part.
                val offsetY = lerp(startOffset.toFloat(), topPadding.toFloat(), currentFraction).toInt()
                // A minHeight of 0 lets the child report its natural height even when the parent
                // imposes a minimum.
                val placeable = measurables.first().measure(constraints.copy(minHeight = 0))
                val contentHeight = placeable.height + topPadding + bottomPadding
                val height =
                    if (collapsedHeight > 0) {
                        lerp(collapsedHeight.toFloat(), contentHeight.toFloat(), currentFraction).toInt().coerceAtLeast(0)
                    } else {
                        contentHeight
                    }
                // The width is capped at maxWidth, but the height is not clamped to the
                // constraints.
                layout(placeable.width.coerceAtMost(constraints.maxWidth), height) {
                    placeable.placeRelative(0, offsetY)
                }
            }
        }
    Layout(
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = MorphHeaderDefaults.horizontalPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.widthIn(max = MorphHeaderDefaults.contentMaxWidth),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null icon reserves no space, so the title starts at the padding edge.
                    item.icon?.invoke(
                        Modifier
                            .sizeIn(minWidth = MorphHeaderDefaults.iconSize, minHeight = MorphHeaderDefaults.iconSize)
                            .padding(end = MorphHeaderDefaults.iconEndPadding),
                    )
                    Column {
                        Text(
                            text = item.title,
                            color = textColor,
                            fontSize = MiuixTheme.textStyles.title.fontSize,
                            fontWeight = FontWeight.Medium,
                        )
                        item.subtitle?.let { subtitle ->
                            Text(
                                text = subtitle,
                                color = subColor,
                                fontSize = MiuixTheme.textStyles.subtitle.fontSize,
                            )
                        }
                    }
                }
                // rotationZ is in degrees, so progress() is used directly as an angle.
                Image(
                    imageVector = HeaderIcons.Default.Arrow,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = MorphHeaderDefaults.arrowStartPadding)
                        .size(MorphHeaderDefaults.arrowSize)
                        .graphicsLayer { rotationZ = progress() },
                    colorFilter = arrowFilter,
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind { drawRect(background.value) }
            .selectable(
                selected = true,
                enabled = true,
                role = Role.Button,
                onClick = { onClickState.value() },
            ),
        measurePolicy = measurePolicy,
    )
}
