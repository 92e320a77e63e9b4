/*
 * Builds, without throwing it, a SocketTimeoutException with the given message and cause, using
 * initCause because that exception has no constructor taking a cause.
 */
package unnamed;

import java.net.SocketTimeoutException;

public abstract class SocketTimeouts {
    public static final SocketTimeoutException newTimeout(String message, Throwable cause) {
        message.getClass();
        SocketTimeoutException exception = new SocketTimeoutException(message);
        exception.initCause(cause);
        return exception;
    }
}
