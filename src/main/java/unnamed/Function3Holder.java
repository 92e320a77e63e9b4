/*
 * Wraps one Function3 in a final field, which can be read directly or through a getter.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public final class Function3Holder {
    public final Function3 function;

    public Function3Holder(Function3 function) {
        this.function = function;
    }

    public final Function3 getFunction() {
        return this.function;
    }
}
