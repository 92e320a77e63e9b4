/*
 * Unchecked exception whose three constructors pass a message, a cause, or both straight to
 * RuntimeException, adding no state.
 */
package unnamed;

public class WrappedRuntimeException extends RuntimeException {
    /**
     * A fixed value keeps the serialized form compatible across builds.
     */
    static final long serialVersionUID = -4086729973971783390L;

    public WrappedRuntimeException(String message) {
        super(message);
    }

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
