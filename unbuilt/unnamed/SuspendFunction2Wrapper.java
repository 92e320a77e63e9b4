/*
 * Wraps a two-argument function in FunctionWrapperBase, passing null as its second argument.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class SuspendFunction2Wrapper extends FunctionWrapperBase {
    public SuspendFunction2Wrapper(Function2 function) {
        super(function, null);
    }
}
