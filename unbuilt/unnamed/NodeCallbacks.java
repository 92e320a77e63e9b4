/*
 * Combines NodeListener and NodeObserver into one type and adds no members of its own.
 */
package unnamed;

public interface NodeCallbacks extends NodeListener, NodeObserver {
}
