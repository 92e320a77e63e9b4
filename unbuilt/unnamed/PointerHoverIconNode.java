/*
 * Implements the hover icon node for pointer input. It reports a fixed modifier name, ignores
 * stylus and eraser pointers, and passes an icon event on to the icon service when one is
 * available.
 */
package unnamed;

public final class PointerHoverIconNode extends HoverIconNode {
    public final String modifierName;

    public PointerHoverIconNode(ObjectCache objectCache, boolean z) {
        super(objectCache, z, null, 4, null);
        this.modifierName = "androidx.compose.ui.input.pointer.PointerHoverIcon";
    }

    @Override
    public String getModifierName() {
        return this.modifierName;
    }

    @Override
    public boolean shouldHandleIcon(int i) {
        PointerKind.Companion companion = PointerKind.Companion;
        // Returns false only for the stylus and eraser kinds, and true for every other pointer
        // kind.
        return (PointerKind.isEqual(i, companion.getStylus()) || PointerKind.isEqual(i, companion.getEraser())) ? false : true;
    }

    @Override
    public void propagateRelevantInfo(ObjectCache event) {
        IconService iconService = getIconService();
        // Does nothing when there is no icon service.
        if (iconService != null) {
            iconService.setIcon(event);
        }
    }
}
