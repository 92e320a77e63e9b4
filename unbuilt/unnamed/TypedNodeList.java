/*
 * Narrows the Object-typed List lookups and removal to Node arguments. A non-Node argument returns
 * false or -1 at once. A Node argument goes to a typed helper that calls the superclass
 * implementation.
 */
package unnamed;

public final class TypedNodeList extends TypedList {
    @Override
    public final boolean contains(Object obj) {
        // instanceof also rejects null, so contains(null) is false and never reaches the
        // superclass.
        if (!(obj instanceof Node)) {
            return false;
        } else {
            return containsNode((Node) obj);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof Node)) {
            return false;
        } else {
            return removeNode((Node) obj);
        }
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Node)) {
            return -1;
        } else {
            return indexOfNode((Node) obj);
        }
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Node)) {
            return -1;
        } else {
            return lastIndexOfNode((Node) obj);
        }
    }

    public boolean containsNode(Node obj) {
        // Calls super explicitly so the check doesn't re-enter the overridden contains.
        return super.contains(obj);
    }

    public boolean removeNode(Node obj) {
        return super.remove(obj);
    }

    public int indexOfNode(Node obj) {
        return super.indexOf(obj);
    }

    public int lastIndexOfNode(Node obj) {
        return super.lastIndexOf(obj);
    }
}
