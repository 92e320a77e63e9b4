/*
 * Provides the trigger panel's colors through a static composition local that defaults to
 * TriggerColors(). Also provides a ready-made composable that wires the trigger's drag, tap and
 * long-press gestures to OverlayManager.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** 触发面板的配色：深色半透明底、浅色边框与文字，盖在任何宿主界面上都看得清。 */
class TriggerColors(
    val panelBackground: Color = Color(0xE6202124),
    val panelBorder: Color = Color.White,
    val textPrimary: Color = Color.White,
)

/**
 * This is a static local, so providing a different value recomposes the whole subtree under the
 * provider rather than only the readers.
 */
val LocalColors = staticCompositionLocalOf { TriggerColors() }

object InspectorComposables {
    /**
     * OverlayManager 的 TriggerView 内容：拖动开始时放开窗口移动（setVisible(true)），结束时关上，
     * 其间的位移交给 dragOverlay。
     */
    val triggerContent: @Composable () -> Unit = {
        InspectorTriggerContent(
            onDrag = { dx, dy -> OverlayManager.dragOverlay(OverlayManager.INSTANCE, dx, dy) },
            onTap = { OverlayManager.setVisible(true) },
            onLongPress = { OverlayManager.setVisible(false) },
        )
    }
}
