/*
 * Draws a draggable floating panel with four switches that mirror and change InspectorSettings:
 * inspection on/off, DP or PX units, details and mode. Each switch holds local Compose state,
 * which is seeded from the settings, read again once after a short delay, and updated before the
 * matching settings call. Drag deltas go to onDrag. onTap fires when a drag starts, and
 * onLongPress fires when it ends or is cancelled.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import me.yun.lspilot.R

// ==================== UI Components ====================

@Composable
fun InspectorTriggerContent(
    onDrag: (Float, Float) -> Unit,
    onTap: () -> Unit = {},
    onLongPress: () -> Unit = {}
) {
    val colors = LocalColors.current
    // The remembered values do not watch InspectorSettings, so later outside changes show only
    // through the single re-read below.
    var isInspectOn by remember { mutableStateOf(InspectorSettings.isInspectEnabled()) }
    var isDpUnit by remember { mutableStateOf(InspectorSettings.dpUnit == UnitMode.DP) }
    var isDetailsOn by remember { mutableStateOf(InspectorSettings.showDetails()) }
    var isCodeOn by remember { mutableStateOf(InspectorSettings.isModeOn()) }

    // Re-read the settings once, shortly after the first composition
    LaunchedEffect(Unit) {
        // Runs once each time the panel enters composition; after 100 ms it overwrites all four
        // flags with the current settings.
        delay(100)
        isInspectOn = InspectorSettings.isInspectEnabled()
        isDpUnit = InspectorSettings.dpUnit == UnitMode.DP
        isDetailsOn = InspectorSettings.showDetails()
        isCodeOn = InspectorSettings.isModeOn()
    }

    Column(
        modifier = Modifier
            .background(colors.panelBackground, RoundedCornerShape(12.dp))
            .border(1.dp, colors.panelBorder.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .pointerInput(Unit) {
                // change.consume() keeps parents from also handling the drag. dragAmount is the
                // per-event delta in pixels, not a running total.
                detectDragGestures(
                    onDragStart = { onTap() },
                    onDragEnd = { onLongPress() },
                    onDragCancel = { onLongPress() },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        onDrag(dragAmount.x, dragAmount.y)
                    }
                )
            },
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        TriggerSwitchRow(
            label = stringResource(R.string.trigger_inspector),
            checked = isInspectOn,
            onCheckedChange = { on ->
                isInspectOn = on
                if (on) {
                    // Starting needs the host application and runs only when one is present;
                    // stopping needs nothing.
                    LoaderInfo.hostApplication?.let { InspectorSettings.start(it) }
                } else {
                    InspectorSettings.stop()
                }
            }
        )
        // Checked means DP, and the label names the unit currently active rather than a fixed
        // title.
        TriggerSwitchRow(
            label = if (isDpUnit) "DP" else "PX",
            checked = isDpUnit,
            onCheckedChange = { isDp ->
                isDpUnit = isDp
                InspectorSettings.setDpUnit(
                    if (isDp) UnitMode.DP else UnitMode.PX
                )
            }
        )
        TriggerSwitchRow(
            label = stringResource(R.string.trigger_details),
            checked = isDetailsOn,
            onCheckedChange = { on ->
                isDetailsOn = on
                InspectorSettings.setShowDetails(on)
            }
        )
        TriggerSwitchRow(
            label = stringResource(R.string.trigger_mode),
            checked = isCodeOn,
            onCheckedChange = { on ->
                isCodeOn = on
                InspectorSettings.setModeEnabled(on)
            }
        )
    }
}

/**
 * Stateless row: the caller owns checked and must update it in onCheckedChange, or the Switch
 * snaps back to its old position on the next recomposition.
 */
@Composable
fun TriggerSwitchRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val colors = LocalColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the leftover width, which pushes the Switch to the row's
        // end.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}
