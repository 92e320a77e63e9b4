/*
 * Interval entry bundling three functions: a key function, a type function and a four-argument
 * factory. All three are stored as given and returned unchanged by the getters.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class KeyTypeFactory implements IntervalContent.Interval {
    public final Function4 factory;
    public final Function1 key;
    public final Function1 type;

    public KeyTypeFactory(Function1 key, Function1 type, Function4 factory) {
        this.key = key;
        this.type = type;
        this.factory = factory;
    }

    @Override
    public Function1 getKey() {
        return this.key;
    }

    public final Function4 getFactory() {
        return this.factory;
    }

    @Override
    public Function1 getType() {
        return this.type;
    }
}
