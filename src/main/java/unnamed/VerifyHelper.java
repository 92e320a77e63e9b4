/*
 * Fails a check by throwing Guava's VerifyException with the given message.
 */
package unnamed;

import com.google.common.base.VerifyException;

public final class VerifyHelper {
    public static void fail(String message) {
        throw new VerifyException(message);
    }
}
