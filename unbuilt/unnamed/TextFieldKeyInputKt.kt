/*
 * Attaches a composed key-event modifier whose handler is the process method of an object that nib
 * builds from the given parameters and two remembered values. The remembered values persist across
 * recompositions, while nib is called again on each composition.
 */
package unnamed

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.onKeyEvent

// Handles key input for text fields: every key event is passed to the
// field's key processor.
fun Modifier.textFieldKeyInput(
    textFieldScrollerPosition: v76,
    textLayoutState: yjb,
    textFieldSelectionState: jlb,
    onValueChange: (jlb) -> Unit,
    editable: Boolean,
    singleLine: Boolean,
    textLayoutResult: lt7,
    undoManager: b8c,
    imeAction: Int
): Modifier = composed {
    val selectionState = remember { dob() }
    val keyState = remember { vt2() }
    val keyProcessor = nib(
        textFieldScrollerPosition,
        textLayoutState,
        textFieldSelectionState,
        editable,
        singleLine,
        selectionState,
        textLayoutResult,
        undoManager,
        keyState,
        onValueChange = onValueChange,
        imeAction = imeAction
    )
    // Because this is keyed on keyProcessor, the bound reference is recreated only when
    // keyProcessor compares unequal to the previous one.
    val keyInputModifier = remember(keyProcessor) { keyProcessor::process }
    Modifier.onKeyEvent(keyInputModifier)
}
