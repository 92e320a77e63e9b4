/*
 * Wraps an int as a node identifier that is compared and hashed by its value, with three shared
 * sentinels (0, -1 and -2) and a factory that refuses negative input.
 */
package unnamed;

public final class NodeId {
    public final int value;
    public static final NodeId NONE = new NodeId(0);
    public static final NodeId INVALID = new NodeId(-1);
    public static final NodeId UNSET = new NodeId(-2);

    public NodeId(int value) {
        this.value = value;
    }

    /**
     * Negative ids, including the sentinel values -1 and -2, are handed to Errors3.throwIAE; zero
     * and positive ids each get a new instance, not a shared sentinel.
     */
    public static NodeId of(int id) {
        if (id < 0) {
            Errors3.throwIAE("[id] must be > 0");
            return null;
        } else {
            return new NodeId(id);
        }
    }

    /**
     * Reads other.value directly, so a null argument throws NullPointerException.
     */
    public boolean hasSameId(NodeId other) {
        return this.value == other.value;
    }

    public boolean hasDifferentId(NodeId other) {
        return this.value != other.value;
    }

    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        } else if (rhs instanceof NodeId && this.value == ((NodeId)rhs).value) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return Integer.toString(this.value);
    }
}
