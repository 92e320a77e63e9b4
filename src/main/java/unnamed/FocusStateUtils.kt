/*
 * Derives a focused flag from an interaction stream by tracking focus events that have no matching
 * unfocus yet.
 */
package unnamed

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Returns a [State] that is true while [interactionSource] has a focus that was not yet released. */
@Composable
fun collectIsFocusedAsState(interactionSource: InteractionSource): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    // Keyed on the source: a new source restarts collection with an empty list, but the flag keeps
    // its old value until an event arrives.
    LaunchedEffect(interactionSource) {
        // Unfocus removes only the Focus it points to, so two Focus events and one Unfocus leave
        // the flag true.
        val interactions = mutableListOf<FocusInteraction.Focus>()
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is FocusInteraction.Focus -> interactions.add(interaction)
                is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
            }
            isFocused.value = interactions.isNotEmpty()
        }
    }
    return isFocused
}
