/*
 * Owns a lazily created list of node listeners and exposes it as a mutable Set view. Adding
 * through the view attaches a listener to the given node and appends it. Removing through the
 * view's iterator detaches the listener first. transferListeners moves this owner's listeners to
 * another owner and node, leaving this owner empty.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ListenerOwner {

    public static List listenersOf(ListenerOwner owner) {
       return owner.getListeners();
    }

    public static void addListenerTo(ListenerOwner owner, NodeListener listener) {
        owner.addListener(listener);
    }

    /**
     * Stays null until the first listener is added; getListeners substitutes an empty list in the
     * meantime.
     */
    public List listeners = null;

    public final void addListener(NodeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList(1);
        }
        listeners.add(listener);
    }

    public final List getListeners() {
        return listeners != null ? listeners : Collections.emptyList();
    }

    /**
     * The set runs no equality check for duplicates. Instead, tryAdd rejects any listener already
     * attached, passes getOwnerName to the failure call and returns false.
     */
    public Set listenerSet(FlowNode node) {
        return new AbstractSet() {
            public boolean tryAdd(NodeListener listener) {
                if (!listener.isAttached()) {
                    listener.attachTo(node);
                    ListenerOwner.addListenerTo(ListenerOwner.this, listener);
                    return true;
                } else {
                    Errors3.fail(getOwnerName());
                    return false;
                }
            }

            @Override
            public boolean add(Object o) {
                return tryAdd((NodeListener) o);
            }

            @Override
            public Iterator iterator() {
                // Iterates the live list, so removals through this iterator change the owner's
                // listeners directly.
                Iterator delegate = listenersOf(ListenerOwner.this).iterator();
                return new Iterator() {
                    private NodeListener current = null;

                    @Override
                    public NodeListener next() {
                        return current = (NodeListener) delegate.next();
                    }

                    @Override
                    public boolean hasNext() {
                        return delegate.hasNext();
                    }

                    @Override
                    public void remove() {
                        // The listener's node is cleared before it leaves the list, so a listener
                        // removed through the set no longer points at the node.
                        if (current != null) {
                            current.attachTo(null);
                        }
                        delegate.remove();
                    }
                };
            }

            @Override
            public int size() {
                return listenersOf(ListenerOwner.this).size();
            }
        };
    }

    /**
     * Does nothing when given this owner itself or when this owner has no listeners. Otherwise
     * each listener is re-attached to the node before the lists merge. Example: this [a, b] and
     * other [c] give other [a, b, c] and this null.
     */
    public void transferListeners(FlowNode node, ListenerOwner owner) {
        if (owner != this) {
            if (listeners != null) {
                for (NodeListener l : (List<NodeListener>) listeners) {
                    l.attachTo(node);
                }
                // the other owner takes over this list, extended by its own listeners
                List merged = listeners;
                merged.addAll(owner.getListeners());
                owner.listeners = merged;
                listeners = null;
            }
        }
    }

    /**
     * Name passed to the failure call when an already attached listener is added.
     */
    public abstract String getOwnerName();
}
