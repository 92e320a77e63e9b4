package unnamed;

public interface LayoutNodeHolder2 extends MeasureScope {
    /**
     * Adds node access on top of MeasureScope. Implementers must supply both.
     */
    LayoutNode getLayoutNode();
}
