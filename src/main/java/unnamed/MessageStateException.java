/*
 * IllegalStateException whose getMessage returns its own message field, which is not passed to
 * super.
 */
package unnamed;

public final class MessageStateException extends IllegalStateException {

    public final String message;

    public MessageStateException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
