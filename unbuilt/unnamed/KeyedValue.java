/*
 * Contract for a value tied to a ValueKey, computed through a function and stored with a
 * ComposeNodeScope.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface KeyedValue {
    ValueKey getKey();

    Object computeValue(final Function1 function1);

    void putValue(final Object o, final ComposeNodeScope scope);
}
