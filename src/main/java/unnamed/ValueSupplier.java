package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A singleton Function0 whose invoke boxes the default value (Color.Unspecified).
 */
public final class ValueSupplier implements Function0 {

    public static final ValueSupplier supplier = new ValueSupplier();

    public final long getLongValue() {
        return ComposeJava.unspecified();
    }

    @Override
    public Object invoke() {
        return ComposeJava.boxed(getLongValue());
    }
}
