/*
 * Runs a block while the node's snapshot observer records its reads under the node's
 * ObserverOwnerScope. It passes the shared onObserveReadsChanged function from that scope's
 * companion as the change callback.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ModifierSnapshotUtils {
    public static final void observeReads(Modifier2.Node2 node, Function0 block) {
        ObserverOwnerScope container = node.getOwnerScope();
        // The scope is created on first use and stored on the node, so later calls reuse it. The
        // node must also be an ObserverNode, or the cast throws.
        if (container == null) {
            container = new ObserverOwnerScope((ObserverNode) node);
            node.setOwnerScope(container);
        }

        SnapshotReadObserver snapshotObserver = NodeUtils2.requireOwner(node).getSnapshotObserver();
        Function1 onValueChanged = ObserverOwnerScope.Companion.getOnObserveReadsChanged();
        SnapshotReadObserver.getObserver(snapshotObserver).observeReads(container, onValueChanged, block);
    }
}
