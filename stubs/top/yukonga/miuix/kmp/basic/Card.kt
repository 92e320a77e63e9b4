// Stand-in for Miuix (top.yukonga.miuix.kmp.basic: Card, CardDefaults, CardColors), which is not served.
// The second Card also answers a long press.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.PressFeedbackType

class CardColors(val color: Color, val contentColor: Color)

object CardDefaults {
    @Composable
    fun defaultColors(
        color: Color = MiuixTheme.colorScheme.surfaceContainer,
        contentColor: Color = MiuixTheme.colorScheme.onSurface,
    ): CardColors = CardColors(color, contentColor)
}

/** A rounded card; with [onClick] it is pressable and answers a press as [pressFeedbackType] says. */
@Composable
fun Card(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.defaultColors(),
    pressFeedbackType: PressFeedbackType = PressFeedbackType.None,
    showIndication: Boolean = false,
    onClick: (() -> Unit)? = null,
    insideMargin: PaddingValues = PaddingValues(0.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val feedback =
        if (!pressed || onClick == null) Modifier
        else when (pressFeedbackType) {
            PressFeedbackType.None -> Modifier
            PressFeedbackType.Sink -> Modifier.graphicsLayer { scaleX = 0.96f; scaleY = 0.96f }
            PressFeedbackType.Tilt -> Modifier.graphicsLayer { rotationX = 4f; scaleX = 0.98f; scaleY = 0.98f }
        }
    Column(
        modifier = modifier
            .then(feedback)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.color)
            .then(
                if (onClick != null) {
                    Modifier.clickable(interaction, if (showIndication) ripple() else null, onClick = onClick)
                } else Modifier,
            )
            .padding(insideMargin),
        content = content,
    )
}

/** A card that also answers a long press; while [holdDownState] it is shown pressed (e.g. while a menu it opened is up). */
@Composable
fun Card(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.defaultColors(),
    showIndication: Boolean = false,
    holdDownState: Boolean,
    onClick: (() -> Unit)? = null,
    onLongPress: (() -> Unit)?,
    insideMargin: PaddingValues = PaddingValues(0.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    val held = if (holdDownState) MiuixTheme.colorScheme.onSurface.copy(alpha = 0.08f) else Color.Transparent
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colors.color)
            .background(held)
            .combinedClickable(interaction, if (showIndication) ripple() else null, onLongClick = onLongPress, onClick = onClick ?: {})
            .padding(insideMargin),
        content = content,
    )
}
