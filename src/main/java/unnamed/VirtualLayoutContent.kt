/*
 * Merges several composable lambdas into one composable that, in list order, emits a reusable
 * virtual UI node wrapping each lambda's content. The file-level suppression lets it reach Compose
 * internals such as the virtual node constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.currentCompositeKeyHashCode
import androidx.compose.ui.node.ComposeUiNode

/** Combines multiple composable content lambdas into one, placing each in its own virtual layout node. */
fun composeVirtualLayouts(layouts: List<@Composable () -> Unit>): @Composable () -> Unit = {
    for (layout in layouts) {
        // Read at each node's own position in the composition and reduced to an Int via
        // hashCode(), so every node stores its own key hash.
        val compositeKeyHash = currentCompositeKeyHashCode.hashCode()
        ReusableComposeNode<ComposeUiNode, Applier<Any>>(
            factory = ComposeUiNode.VirtualConstructor,
            update = { set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash) },
            content = layout,
        )
    }
}
