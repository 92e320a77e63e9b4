/*
 * Keeps three NodeSets of layout nodes and files each node by layout pass and by whether it has a
 * lookahead root. dispatch adds nodes, the queries test membership and fullness, and hasAnyPending
 * removes a node from all three. The enableSorting flag goes unchanged to every set.
 */
package unnamed;

public final class MeasurePolicyGroup {
    public final NodeSet lookahead;

    public final NodeSet placement;

    public final NodeSet measurement;

    public static final NodeSet getMeasurement(MeasurePolicyGroup group) {
        return group.measurement;
    }

    public static final NodeSet getLookahead(MeasurePolicyGroup group) {
        return group.lookahead;
    }

    public static final NodeSet getPlacement(MeasurePolicyGroup group) {
        return group.placement;
    }

    /**
     * Lookahead passes add to measurement plus lookahead or placement; plain passes add to
     * measurement if the node has a lookahead root, else to lookahead or placement. Example:
     * Placement on a node with no lookahead root goes only to placement.
     */
    public final void dispatch(LayoutNode node, LayoutPass pass) {
        switch (pass) {
            case LookaheadMeasurement:
                this.lookahead.add(node);
                this.measurement.add(node);
                return;

            case LookaheadPlacement:
                this.placement.add(node);
                this.measurement.add(node);
                return;

            case Measurement:
                if (node.getLookaheadRoot() != null) {
                    this.measurement.add(node);
                    return;
                } else {
                    this.lookahead.add(node);
                    return;
                }

            case Placement:
                if (node.getLookaheadRoot() != null) {
                    this.measurement.add(node);
                    return;
                } else {
                    this.placement.add(node);
                    return;
                }

            default:
                UnreachableBranch.report();
                return;
        }
    }

    /**
     * True when the node is in any of the three sets.
     */
    public final boolean hasLookahead(LayoutNode node) {
        return this.lookahead.contains(node)
                || this.placement.contains(node)
                || this.measurement.contains(node);
    }

    /**
     * A lookahead request needs a lookahead root plus membership in lookahead or placement;
     * otherwise the node qualifies with no lookahead root and membership in one of those two, or
     * by being in measurement.
     */
    public final boolean shouldPlace(LayoutNode node, boolean isLookahead) {
        boolean isRoot = node.getLookaheadRoot() == null;
        boolean isLookaheadNode = this.lookahead.contains(node) || this.placement.contains(node);

        if (isLookahead) {
            return !isRoot && isLookaheadNode;
        } else {
            return (isRoot && isLookaheadNode) || this.measurement.contains(node);
        }
    }

    /**
     * All three sets are consulted here.
     */
    public final boolean isEmpty() {
        return !this.measurement.isNotEmpty() && !this.lookahead.isNotEmpty()
                && !this.placement.isNotEmpty();
    }

    /**
     * Needs every set non-empty, so one empty set makes it false; isNotReady therefore differs
     * from !isEmpty.
     */
    public final boolean isAllReady() {
        return this.lookahead.isNotEmpty()
                && this.measurement.isNotEmpty()
                && this.placement.isNotEmpty();
    }

    public final boolean isNotReady() {
        return !this.isAllReady();
    }

    public final boolean hasAnyPending(LayoutNode node) {
        // every set is visited, no short-circuit
        boolean inLookahead = this.lookahead.remove(node);
        boolean inPlacement = this.placement.remove(node);
        return this.measurement.remove(node) || inLookahead || inPlacement;
    }

    public MeasurePolicyGroup(boolean enableSorting) {
        this.lookahead = new NodeSet(enableSorting);
        this.placement = new NodeSet(enableSorting);
        this.measurement = new NodeSet(enableSorting);
    }
}
