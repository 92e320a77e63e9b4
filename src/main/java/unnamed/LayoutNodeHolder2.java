/*
 * Pairs a Compose MeasureScope with a getter for a LayoutNode.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.layout.MeasureScope;

public interface LayoutNodeHolder2 extends MeasureScope {
    LayoutNode getLayoutNode();
}
