// Stand-in for Miuix (top.yukonga.miuix.kmp.basic: TextField, TextFieldColors, TextFieldDefaults), which is not served.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** Colours of a [TextField]: its fill, its label/placeholder, and its border while focused. */
class TextFieldColors(val backgroundColor: Color, val labelColor: Color, val focusedBorderColor: Color)

object TextFieldDefaults {
    @Composable
    fun textFieldColors(
        backgroundColor: Color = MiuixTheme.colorScheme.surfaceContainer,
        labelColor: Color = MiuixTheme.colorScheme.onSurfaceSecondary,
        focusedBorderColor: Color = MiuixTheme.colorScheme.primary,
    ): TextFieldColors = TextFieldColors(backgroundColor, labelColor, focusedBorderColor)
}

/** A rounded text field; the [label] shows as a placeholder while the field is empty (this stand-in has no floating label). */
@Composable
fun TextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    insideMargin: DpSize = DpSize(16.dp, 16.dp),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    label: String = "",
    useLabelAsPlaceholder: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    cursorBrush: Brush = SolidColor(MiuixTheme.colorScheme.primary),
) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val shape = RoundedCornerShape(16.dp)
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = TextStyle(color = MiuixTheme.colorScheme.onSurface, fontSize = 16.sp),
        singleLine = singleLine,
        maxLines = maxLines,
        interactionSource = interaction,
        cursorBrush = cursorBrush,
        decorationBox = { inner ->
            Box(
                Modifier.background(colors.backgroundColor, shape)
                    .border(2.dp, if (focused) colors.focusedBorderColor else Color.Transparent, shape)
                    .padding(horizontal = insideMargin.width, vertical = insideMargin.height),
            ) {
                if (label.isNotEmpty() && value.text.isEmpty()) {
                    Text(label, color = colors.labelColor, fontSize = 16.sp)
                }
                inner()
            }
        },
    )
}

/** The same rounded field over a plain String value (Miuix has both forms). */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    useLabelAsPlaceholder: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = false,
) {
    val shape = RoundedCornerShape(16.dp)
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = TextStyle(color = MiuixTheme.colorScheme.onSurface, fontSize = 16.sp),
        singleLine = singleLine,
        cursorBrush = SolidColor(MiuixTheme.colorScheme.primary),
        decorationBox = { inner ->
            Box(Modifier.background(MiuixTheme.colorScheme.surfaceContainer, shape).padding(16.dp)) {
                if (label.isNotEmpty() && value.isEmpty()) Text(label, color = MiuixTheme.colorScheme.onSurfaceSecondary, fontSize = 16.sp)
                inner()
            }
        },
    )
}
