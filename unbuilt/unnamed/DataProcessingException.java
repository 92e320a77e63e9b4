/*
 * Exception type that passes a message, a cause or both straight to WrappedException's
 * constructors.
 */
package unnamed;

public class DataProcessingException extends WrappedException {
    public DataProcessingException(String str) {
        super(str);
    }

    public DataProcessingException(Throwable th) {
        super(th);
    }

    public DataProcessingException(String str, Throwable th) {
        super(str, th);
    }
}
