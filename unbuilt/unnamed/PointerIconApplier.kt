/*
 * Maps a cached icon type to a system pointer icon and applies it to a view; any type other than
 * PointerIconType gets the default system icon.
 */
package unnamed

import android.content.Context
import android.view.PointerIcon
import android.view.View

object PointerIconApplier {

    fun applyPointerIcon(view: View, iconType: ObjectCache) {
        val icon = resolvePointerIcon(view.context, iconType)
        // Assigns only when the icon differs, skipping a redundant set.
        if (view.pointerIcon != icon) {
            view.pointerIcon = icon
        }
    }

    fun resolvePointerIcon(context: Context, iconType: ObjectCache): PointerIcon {
        return when (iconType) {
            is PointerIconType -> PointerIcon.getSystemIcon(context, iconType.type)
            else -> PointerIcon.getSystemIcon(context, PointerIcon.TYPE_DEFAULT)
        }
    }
}
