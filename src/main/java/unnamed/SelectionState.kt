/*
 * Snapshot of a selected UI node: its id, bounds, optional parent bounds, its properties, and an
 * inheritance list whose entries may be null.
 */
package unnamed

import android.graphics.RectF

data class SelectionState(
    val id: Int,
    val bounds: RectF,
    val parentBounds: RectF?,
    val properties: UiNodeProperties,
    val inheritance: List<UiNodeProperties?>
) {
    override fun toString(): String {
        return "SelectionState(id=$id, bounds=$bounds, parentBounds=$parentBounds, properties=$properties, inheritance=$inheritance)"
    }
}
