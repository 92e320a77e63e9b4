/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package unnamed;

public final class UncheckedException extends RuntimeException {

    public UncheckedException(String msg) {
        super(msg);
    }

    public UncheckedException(Throwable cause) {
        super(cause);
    }
}
