/*
 * Pairs a fixed measure node with a replaceable measure result. Its owner scope counts as valid
 * only while that node is attached.
 */
package unnamed;

public final class LayoutNodeHolder implements OwnerScopeCheck {

    public final MeasureNode measureScope;

    public MeasureResult layoutNode;

    public LayoutNodeHolder(MeasureResult layoutNode, MeasureNode measureScope) {
        this.layoutNode = layoutNode;
        this.measureScope = measureScope;
    }

    public final MeasureNode getMeasureScope() {
        return measureScope;
    }

    public final MeasureResult getLayoutNode() {
        return layoutNode;
    }

    public final void setLayoutNode(MeasureResult measureResult) {
        this.layoutNode = measureResult;
    }

    @Override
    public boolean isValidOwnerScope() {
        // Validity is read live from the node on each call, not cached.
        return measureScope.getNode().isAttached();
    }

}
