/*
 * Wraps any throwable as an IOException, reusing its message, or null when no cause is given.
 */
package unnamed;

import java.io.IOException;

public class WrappedIOException extends IOException {
    public WrappedIOException(Throwable cause) {
        super(null == cause ? null : cause.getMessage(), cause);
    }
}
