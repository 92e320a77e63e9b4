/*
 * Exposes whether a drag is under way as a remembered Boolean state, fed by a LaunchedEffect that
 * collects the interaction source's events and restarts with an empty list whenever the source
 * changes.
 */
package unnamed

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun collectIsDraggedAsState(interactionSource: InteractionSource): State<Boolean> {
    val isDragged = remember { mutableStateOf(false) }
    LaunchedEffect(interactionSource) {
        // Holds Start events not yet matched. With two overlapping drags, stopping one leaves the
        // other here, so the state stays true.
        val interactions = mutableListOf<DragInteraction>()
        interactionSource.interactions.collect { interaction ->
            // A drag is active while a started drag has been neither stopped nor cancelled
            when (interaction) {
                is DragInteraction.Start -> interactions.add(interaction)
                is DragInteraction.Stop -> interactions.remove(interaction.start)
                is DragInteraction.Cancel -> interactions.remove(interaction.start)
            }
            isDragged.value = interactions.isNotEmpty()
        }
    }
    return isDragged
}
