package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A singleton Function0 whose invoke boxes the default value from ColorDefaults.
 */
public final class ValueSupplier implements Function0 {

    public static final ValueSupplier supplier = new ValueSupplier();

    public final long getLongValue() {
        return ColorDefaults.defaults.getDefaultValue();
    }

    @Override
    public Object invoke() {
        return ColorDefaults.box(getLongValue());
    }
}
