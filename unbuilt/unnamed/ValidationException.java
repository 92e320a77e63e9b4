/*
 * WrappedException subtype that is built only from a message string.
 */
package unnamed;

public class ValidationException extends WrappedException {

    public ValidationException(String message) {
        super(message);
    }
}
