/*
 * Follows the Lengauer–Tarjan scheme. A depth-first walk numbers the reachable nodes. A backward
 * pass over those numbers computes semidominators with a link–eval forest and path compression. A
 * forward pass then settles the dominators that were deferred. Each node's working state lives in
 * info, indexed by block index, and ordered maps a depth-first number back to its node. Call
 * build, or the constructor followed by computeDominators exactly once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;

/**
 * Computes immediate dominators (or post-dominators when reversed) of a control flow graph
 * and stores them in the parent slot of each node state.
 */
public final class DominatorTree {
   public final ControlFlowGraph graph;
   public final NodeGroupBuilder.NodeState[] nodes;
   public final boolean reversed;
   /**
    * The root is added first, then the visitor appends each visited node; because the visitor
    * counts from 1, with a root present position k holds the node numbered k.
    */
   public final ArrayList ordered;
   public final ArrayList vertices;
   /**
    * Sized two above the block count; a slot stays null for any block the walk never reached, and
    * the edge loop skips such neighbours.
    */
   public final DomInfo[] info;

   public DominatorTree(ControlFlowGraph graph, NodeGroupBuilder.NodeState[] nodes, boolean reversed) {
      this.graph = graph;
      this.nodes = nodes;
      this.reversed = reversed;
      ArrayList blocks = graph.getBlocks();
      this.vertices = blocks;
      DomInfo[] infos = new DomInfo[blocks.size() + 2];
      this.info = infos;
      this.ordered = new ArrayList();
   }

   public static ArrayList getOrdered(DominatorTree tree) {
      return tree.ordered;
   }

   public static DomInfo[] getInfo(DominatorTree tree) {
      return tree.info;
   }

   public static DominatorTree build(ControlFlowGraph graph, NodeGroupBuilder.NodeState[] nodes, boolean reversed) {
      DominatorTree tree = new DominatorTree(graph, nodes, reversed);
      tree.computeDominators();
      return tree;
   }

   // Path compression along the ancestor chain, done iteratively with an explicit stack.
   public final void compress(GraphNode node) {
      DomInfo nodeInfo = this.info[node.getIndex()];
      if (this.info[nodeInfo.ancestor.getIndex()].ancestor != null) {
         ArrayList stack = new ArrayList();
         HashSet visited = new HashSet();
         stack.add(node);

         while(!stack.isEmpty()) {
            int top = stack.size() - 1;
            GraphNode current = (GraphNode)stack.get(top);
            DomInfo currentInfo = this.info[current.getIndex()];
            GraphNode ancestor = currentInfo.ancestor;
            DomInfo ancestorInfo = this.info[ancestor.getIndex()];
            // The chain is climbed while the ancestor itself has an ancestor, and the visited set
            // keeps any node from being pushed twice.
            if (visited.add(ancestor) && ancestorInfo.ancestor != null) {
               stack.add(ancestor);
            } else {
               stack.remove(top);
               // Pops run from the top of the chain down, so ancestorInfo already carries its
               // compressed label; the current node takes that label if its semidominator number
               // is smaller, then links past the ancestor to shorten later walks.
               if (ancestorInfo.ancestor != null) {
                  GraphNode ancestorVertex = ancestorInfo.vertex;
                  GraphNode currentVertex = currentInfo.vertex;
                  int ancestorIndex = this.info[ancestorVertex.getIndex()].index;
                  int currentIndex = this.info[currentVertex.getIndex()].index;
                  if (ancestorIndex < currentIndex) {
                     currentInfo.vertex = ancestorVertex;
                  }

                  currentInfo.ancestor = ancestorInfo.ancestor;
               }
            }
         }
      }

   }

   public final GraphNode eval(GraphNode node) {
      DomInfo nodeInfo = this.info[node.getIndex()];
      // A node at a forest root returns itself; otherwise its label after compression is the node
      // with the smallest semidominator number on its path.
      if (nodeInfo.ancestor == null) {
         return node;
      } else {
         this.compress(node);
         return nodeInfo.vertex;
      }
   }

   public final BitSet getEdges(GraphNode node) {
      // For post-dominators successors act as the backward edges; for dominators predecessors do.
      return this.reversed ? node.getSuccessors() : node.getPredecessors();
   }

   public final void computeDominators() {
      GraphNode root;
      if (this.reversed) {
         root = this.graph.getExitBlock();
      } else {
         root = this.graph.getEntryBlock();
      }

      if (root != null) {
         this.ordered.add(root);
         // The root dominates itself, so the second pass's parent-of-parent lookup through it
         // yields the root again.
         this.nodes[root.getIndex()].parent = root.getIndex();
      }

      DfsVisitor visitor = new DfsVisitor();
      this.graph.visitDepthFirst(this.reversed, visitor);
      int last = this.ordered.size() - 1;
      int i = last;

      while(true) {
         int j = 2;
         // Positions 0 and 1 are never processed, so the main loop walks depth-first numbers from
         // last down to 2.
         if (i < 2) {
            // Second pass: resolve dominators that were deferred in the first pass.
            while(j <= last) {
               GraphNode node = (GraphNode)this.ordered.get(j);
               // A deferred node takes its stored node's dominator, and ascending order guarantees
               // that dominator was already settled.
               if (this.nodes[node.getIndex()].parent != ((GraphNode)this.ordered.get(this.info[node.getIndex()].index)).getIndex()) {
                  this.nodes[node.getIndex()].parent = this.nodes[this.nodes[node.getIndex()].parent].parent;
               }

               ++j;
            }

            return;
         }

         GraphNode node = (GraphNode)this.ordered.get(i);
         DomInfo nodeInfo = this.info[node.getIndex()];
         BitSet edges = this.getEdges(node);

         for(int bit = edges.nextSetBit(0); bit >= 0; bit = edges.nextSetBit(bit + 1)) {
            GraphNode neighbour = (GraphNode)this.vertices.get(bit);
            if (this.info[neighbour.getIndex()] != null) {
               // For example, if node 5 has predecessors whose evals give semidominator numbers 3
               // and 7, index drops to 3.
               int candidate = this.info[this.eval(neighbour).getIndex()].index;
               if (candidate < nodeInfo.index) {
                  nodeInfo.index = candidate;
               }
            }
         }

         // The node waits in the bucket of its semidominator, which is drained when a node whose
         // depth-first parent it is gets processed.
         this.info[((GraphNode)this.ordered.get(nodeInfo.index)).getIndex()].bucket.add(node);
         // The node is linked under its depth-first parent before the bucket is drained, so eval
         // on bucket members sees this edge.
         nodeInfo.ancestor = nodeInfo.parent;
         ArrayList bucket = this.info[nodeInfo.parent.getIndex()].bucket;

         while(!bucket.isEmpty()) {
            GraphNode member = (GraphNode)bucket.remove(bucket.size() - 1);
            GraphNode minimum = this.eval(member);
            int minimumIndex = this.info[minimum.getIndex()].index;
            int memberIndex = this.info[member.getIndex()].index;
            // A smaller semidominator on the path means the dominator is not known yet, so that
            // node is stored and corrected in the second pass; otherwise the parent is the
            // immediate dominator.
            if (minimumIndex < memberIndex) {
               this.nodes[member.getIndex()].parent = minimum.getIndex();
            } else {
               this.nodes[member.getIndex()].parent = nodeInfo.parent.getIndex();
            }
         }

         --i;
      }
   }

   /**
    * Gives each visited node the next number from 1, makes the node its own label, records its
    * depth-first parent and appends it to ordered.
    */
   public class DfsVisitor implements GraphNode.Visitor {
      public int count;

      public DfsVisitor() {
         this.count = 0;
      }

      public DfsVisitor(Object ignored) {
         this();
      }

      @Override
      public void visit(GraphNode node, GraphNode parent) {
         DomInfo nodeInfo = new DomInfo();
         nodeInfo.index = ++this.count;
         nodeInfo.vertex = node;
         nodeInfo.parent = parent;
         DominatorTree.this.ordered.add(node);
         DominatorTree.this.info[node.getIndex()] = nodeInfo;
      }
   }

   /**
    * index starts as the depth-first number and is lowered to the semidominator number; vertex is
    * the label, ancestor the forest link, and bucket holds the nodes whose semidominator this is.
    */
   public static final class DomInfo {
      public ArrayList bucket = new ArrayList();
      public GraphNode vertex;
      public GraphNode parent;
      public int index;
      public GraphNode ancestor;
   }
}
