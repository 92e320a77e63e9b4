/*
 * Window insets whose four sides live in snapshot state, so reads during composition or layout are
 * tracked and assigning insets invalidates those readers.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class ObservableInsets(insets: InsetsValues, private val label: String) : WindowInsets {
    private val insetsState = mutableStateOf(insets)

    var insets: InsetsValues
        get() = insetsState.value
        set(value) { insetsState.value = value }

    /**
     * Density and layout direction are ignored: values are returned as stored, and left and right
     * are not swapped for right-to-left layouts.
     */
    override fun getTop(density: Density): Int = insets.top
    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int = insets.right
    override fun getBottom(density: Density): Int = insets.bottom
    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int = insets.left
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is ObservableInsets && label == other.label && insets == other.insets
    }
    /**
     * Hashes only the label; objects equal under equals share a label, so the hash stays
     * consistent while insets change.
     */
    override fun hashCode(): Int = label.hashCode()
    override fun toString(): String =
        "$label(left=${insets.left}, top=${insets.top}, right=${insets.right}, bottom=${insets.bottom})"
}
