/*
 * Always throws a runtime exception whose message is str followed directly by the three objects,
 * joined through StringBuilder with no separators.
 */
package unnamed;

import jadx.core.utils.exceptions.JadxRuntimeException;

public final class ThrowHelper3 {
    public static void throwFormatted(String str, Object obj, Object obj2, Object obj3) {
        throw new JadxRuntimeException(new StringBuilder(str).append(obj).append(obj2).append(obj3).toString());
    }
}
