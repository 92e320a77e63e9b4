/*
 * Graph node owned by an instruction, keeping its predecessor and successor edge sets in two
 * listener owners that are keyed by this node.
 */
package unnamed;

import java.util.Set;

public class FlowNode {
    public FlowInstruction owner;
    /**
     * Each map is queried with this node through listenerSet, which yields the predecessor or
     * successor set.
     */
    public final ListenerOwner predecessorMap = new PredecessorListenerOwner();
    public final ListenerOwner successorMap = new SuccessorListenerOwner();
    public int index;
    public int secondaryIndex;

    public FlowNode(FlowInstruction owner, int index, int secondaryIndex) {
        this.owner = owner;
        this.index = index;
        this.secondaryIndex = secondaryIndex;
    }

    public Position addSuccessor() {
        // Creates a fresh Position, registers it in this node's successor set and returns it, so
        // the caller can fill it in.
        Position position = new Position();
        getSuccessors().add(position);
        return position;
    }

    public Set getPredecessors() {
        return this.predecessorMap.listenerSet(this);
    }

    public Instruction5 getOwner() {
        return this.owner;
    }

    public Set getSuccessors() {
        return this.successorMap.listenerSet(this);
    }

    public void copyEdgesFrom(FlowNode flowNode) {
        // Takes over both edge sets from the given node, successors first and then predecessors.
        this.successorMap.transferListeners(flowNode, flowNode.successorMap);
        this.predecessorMap.transferListeners(flowNode, flowNode.predecessorMap);
    }

    public int getIndex() {
        return this.index;
    }
}
