/*
 * Helpers over layout nodes: measuring a node found from a view holder, checking a semantics node
 * for a label entry, and invalidating a layout node.
 */
package unnamed;

public abstract class LayoutUtilsKt {
    public static final Rect2 resolveMeasurePolicy(Alignment alignment, boolean force) {
        return LayoutNodes.of(alignment).measureOrDefault(alignment, force);
    }

    public static final Rect2 measureLayoutOf(Modifier2.ViewHolder viewHolder, boolean direct, boolean force) {
        Rect2 result;
        // A detached node yields an empty rectangle without any node search.
        if (!viewHolder.getNode().isAttached()) {
            result = Rect2.Companion.empty();
            return result;
        }
        // direct measures the found node as is; otherwise the measure-policy path is used with
        // force passed through.
        result = direct ? NodeUtils2.findNode(viewHolder, NodeKinds.of(8)).measure() : LayoutUtilsKt.resolveMeasurePolicy(NodeUtils2.findNode(viewHolder, NodeKinds.of(8)), force);
        return result;
    }

    public static final boolean hasAccessibleLabel(SemanticsNode semanticsNode) {
        return SemanticsConfigs.find(semanticsNode, SemanticsKeys.LABEL.get()) != null;
    }

    public static final void invalidateLayout(LayoutNode layoutNode) {
        NodeUtils2.layoutNodeOf(layoutNode).invalidate();
    }
}
