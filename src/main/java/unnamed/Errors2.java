/*
 * Throws a JadxRuntimeException carrying the message; fail never returns normally.
 */
package unnamed;

import jadx.core.utils.exceptions.JadxRuntimeException;

public final class Errors2 {
    public static void fail(String message) {
        throw new JadxRuntimeException(message);
    }
}
