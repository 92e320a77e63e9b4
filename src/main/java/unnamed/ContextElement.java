/*
 * Coroutine context element contract with two extra operations, interceptContinuation and
 * dispatchUpdate. The nested helper class forwards fold and plus to the standard
 * CoroutineContext.Element default implementations. An implementer can therefore delegate those
 * two inherited members to it.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public interface ContextElement extends CoroutineContext.Element {
    Object interceptContinuation(final CoroutineContext context);

    void dispatchUpdate(final CoroutineContext context, final Object o);

    public abstract class ContextDefaults {

        public static Object foldDefault(final ContextElement envelope, final Object initial, final Function2 operation) {
            return CoroutineContext.Element.DefaultImpls.fold(envelope, initial, operation);
        }

        public static CoroutineContext plusDefault(final ContextElement envelope, final CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(envelope, context);
        }
    }
}
