/*
 * Coroutine context element that carries a mutable enabled flag, which starts false and is looked
 * up through its companion key.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class BooleanContextElement : AbstractCoroutineContextElement(BooleanContextElementKey) {
    var enabled = false

    companion object BooleanContextElementKey : CoroutineContext.Key<BooleanContextElement>
}
