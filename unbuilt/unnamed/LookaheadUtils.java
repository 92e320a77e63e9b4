/*
 * Decides whether a layout node is in a lookahead pass, using its own state or, when it is idle,
 * the state of its ancestors. It then collects one value for each node returned by U(), choosing
 * which value according to that answer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class LookaheadUtils {
  public static final List collectChildSizes(IntrinsicMeasureScope $this$collectChildSizes) {
    // The scope must be a LayoutNodeHolder2; otherwise the cast throws.
    LayoutNode node = ((LayoutNodeHolder2) $this$collectChildSizes).getLayoutNode();
    boolean isLookahead = LookaheadUtils.isLookaheadPass(node);

    List affectedNodes = node.U();
    ArrayList $this$collectChildSizes_u24lambda_u241_u24lambda_u240 = new ArrayList(affectedNodes.size());

    int index = 0;
    int count = affectedNodes.size();

    while(index < count) {
      LayoutNode nodeItem = (LayoutNode)affectedNodes.get(index);
      // Lookahead passes read N() and other passes read O(), keeping the list order.
      $this$collectChildSizes_u24lambda_u241_u24lambda_u240.add(isLookahead ? nodeItem.N() : nodeItem.O());
      ++index;
    }

    return $this$collectChildSizes_u24lambda_u241_u24lambda_u240;
  }

  public static final boolean isLookaheadPass(LayoutNode $this$isLookaheadPass) {
    LayoutNode.LayoutState state = $this$isLookaheadPass.g0();

    LayoutNode parent;
    switch (state) {
      case LookaheadMeasuring:
      case LookaheadLayingOut:
        return true;
      case Idle:
        // An idle node takes the pass of its nearest non-idle ancestor; an idle node with no
        // parent fails.
        parent = $this$isLookaheadPass.A0();
        if (parent != null) return isLookaheadPass(parent);
        else {
          Errors3.fail("no parent for idle node");
          return false;
        }
      case Measuring:
      case LayingOut:
        return false;
      default:
        WhenBranches.noMatch();
        return false;
    }
  }
}
