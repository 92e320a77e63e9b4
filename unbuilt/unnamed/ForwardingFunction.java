/*
 * A Function1 that logs its argument through Logger6 and returns FunctionResult$Value wrapping
 * null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ForwardingFunction implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        Logger6.log(p1);
        return FunctionResult$Value.of(null);
    }
}
