/*
 * Declares a node in a layout tree that reports its place and properties and accepts requests to
 * invalidate, lay out again and detach.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public interface ViewNode extends ViewNodeBase {
    Map getAttributes();
    Semantics getSemantics();
    int getDepth();
    void invalidate();
    MeasurePolicy getMeasurePolicy();
    void requestLayout();
    void setOnLayout(Function1 listener);
    ViewNode getParent();
    void onDetach();
}
