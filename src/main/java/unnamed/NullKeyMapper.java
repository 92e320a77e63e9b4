/*
 * One shared function that ignores its argument and returns null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NullKeyMapper implements Function1 {
    public static final NullKeyMapper INSTANCE = new NullKeyMapper();

    @Override
    public final Void invoke(Object obj) {
        return null;
    }
}
