/*
 * Detects context-menu gestures through a delegated pointer-input node and opens a menu at the
 * pointer position. onPositioned keeps the node's coordinates in anchor. The position provider
 * converts the click offset from those coordinates into the ones it is given. The content callback
 * finishes before the menu is shown.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler

class ContextMenuNode(
    private var content: (suspend (Offset) -> Unit)?,
) : DelegatingNode(), LocalValueConsumerNode, PositionAwareNode {

    /**
     * Null until the first positioning. Until then, computeOffset falls back to Offset.Zero.
     */
    private var anchor by mutableStateOf<LayoutCoordinates?>(null)

    init {
        delegate(
            pointerInputNode(
                PointerInputEventHandler {
                    detectContextMenuGestures(this@ContextMenuNode::tryShowContextMenu)
                }
            )
        )
    }

    override fun onPositioned(coordinates: LayoutCoordinates) {
        anchor = coordinates
    }

    fun tryShowContextMenu(offset: Offset) {
        // If no menu manager is provided through the modifier local, the gesture is ignored.
        val contextMenuManager = currentValueOf(ContextMenuModifierLocalKey)
            ?: return

        val positionProvider = MenuPositionProvider(offset)
        (this@ContextMenuNode).coroutineScope.launch {
            // content is read when the coroutine runs, so an update made after the click still
            // applies. A null content goes straight to show.
            content?.invoke(offset)
            contextMenuManager.show(positionProvider)
        }
    }

    fun update(content: (suspend (Offset) -> Unit)?) {
        this.content = content
    }

    private inner class MenuPositionProvider(
        private val offset: Offset,
    ) : ContextMenuAnchorProvider {

        override fun computeOffset(coordinates: LayoutCoordinates): Offset {
            return anchor?.let { coordinates.localPositionOf(it, offset) } ?: run {
                Logger.warn("Tried to open context menu before the anchor was placed.")
                Assertions.fail()
                Offset.Zero
            }
        }

        override fun computeBounds(
            coordinates: LayoutCoordinates,
        ): Rect2 {
            val contentOffset = computeOffset(coordinates)
            // The bounds are a zero-size rectangle at the click point.
            return RectFactory.fromOffsetAndSize(
                offset = contentOffset,
                size = SizeFactory.zero(),
            )
        }

        override fun menuData(): ContextMenuData = collectMenuData(this@ContextMenuNode)
    }

    companion object
}
