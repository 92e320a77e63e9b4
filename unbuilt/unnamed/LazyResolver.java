/*
 * resolve returns one value, built by the function on first use and reused afterwards whatever
 * context is passed; Kotlin's default lazy synchronizes that first computation.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class LazyResolver implements Resolver3 {
    public final Lazy lazy;

    public LazyResolver(Function0 function) {
        this.lazy = LazyKt.lazy(function);
    }

    @Override
    public Object resolve(Context2 context) {
        return this.getValue();
    }

    public final Object getValue() {
        return this.lazy.getValue();
    }
}
