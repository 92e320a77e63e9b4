/*
 * For each node of a control flow graph, computes a parent through DominatorTree.build and a
 * member set. computeStates runs the steps in a fixed order: fill parents, link children, create
 * empty member sets, then collect. collectReachable takes each node that reaches more than one
 * node and adds it to the sets of the states on the parent chains above those reached nodes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

public class NodeGroupBuilder {

  public static class NodeState {

    /**
     * -1 means no parent, and both linkParents and the chain walk stop on it.
     */
    public int parent = -1;
    public NodeSet members;
  }

  public final ControlFlowGraph graph;
  public final NodeState[]      states;
  public final ArrayList        nodes;

  public NodeGroupBuilder(ControlFlowGraph graph) {
    this.graph = graph;
    this.nodes = graph.getNodes();

    int numNodes = this.nodes.size();
    this.states = new NodeState[numNodes];

    for (int i = 0; i < numNodes; ++i) {
      this.states[i] = new NodeState();
    }
  }

  public final void linkParents() {
    int numNodes = this.nodes.size();

    for (int i = 0; i < numNodes; ++i) {
      int parent = this.states[i].parent;
      if (parent != -1) {
        ((GraphNode) this.nodes.get(parent)).addChild((GraphNode) this.nodes.get(i));
      }
    }
  }

  public final void collectReachable() {
    int numNodes = this.nodes.size();

    for (int nodeIndex = 0; nodeIndex < numNodes; ++nodeIndex) {
      GraphNode node = (GraphNode) this.nodes.get(nodeIndex);
      NodeState state = this.states[nodeIndex];
      BitSet reachableBitset = node.getReachable();
      // Nodes reaching one node or none are skipped.
      if (reachableBitset.cardinality() > 1) {
        int bit = reachableBitset.nextSetBit(0);

        while (true) {
          if (bit < 0) {
            break;
          }

          int pos = bit;

          // walk up the parent chain until the node's own parent or an already marked state
          while (pos != state.parent && pos != -1) {
            NodeState posMember = this.states[pos];
            // A state that already holds this node means an earlier walk marked every state above
            // it on this chain, so the walk stops.
            if (posMember.members.contains(nodeIndex)) {
              break;
            }

            posMember.members.add(nodeIndex);
            pos = posMember.parent;
          }

          bit = reachableBitset.nextSetBit(bit + 1);
        }
      }
    }
  }

  public NodeState[] computeStates() {
    int numNodes = this.nodes.size();
    DominatorTree.build(this.graph, this.states, false);
    this.linkParents();

    for (int i = 0; i < numNodes; ++i) {
      // The member sets must exist before collectReachable adds to them.
      this.states[i].members = Numbering.create(numNodes);
    }

    this.collectReachable();
    return this.states;
  }
}
