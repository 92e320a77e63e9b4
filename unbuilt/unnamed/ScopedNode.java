/*
 * Tree node contract providing children, a parent, a source block and a leaf flag.
 */
package unnamed;

import java.util.List;

public interface ScopedNode extends LayoutScope {
    List getChildren();

    ScopedNode getParent();

    SourceBlock getSourceBlock();

    boolean isLeaf();
}
