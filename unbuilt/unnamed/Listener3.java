/*
 * Single-method callback receiving a ScopedNode and a NodeEvent.
 */
package unnamed;

public interface Listener3 {

    void onEvent(ScopedNode node, NodeEvent event);

}
