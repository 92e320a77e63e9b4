/*
 * Modifier node that carries a mutable PrefetchState. Its content is a fixed node-name string,
 * identical for every instance, while setState swaps the state in place so the same node can be
 * kept.
 */
package unnamed;

public final class TraversablePrefetchNode extends ModifierElement.Node implements UnitContent {
    public PrefetchState state;
    public final String nodeName;

    public TraversablePrefetchNode(PrefetchState state) {
        this.state = state;
        this.nodeName = "androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode";
    }

    @Override
    public String getContent() {
        return this.nodeName;
    }

    public final PrefetchState getState() {
        return this.state;
    }

    public final void setState(PrefetchState state) {
        this.state = state;
    }
}
