/*
 * Checked exception carrying a status code that may be null, since it is boxed, with a fixed
 * prefix added to the message.
 */
package unnamed;

public final class StreamableHttpException extends Exception {
    public final Integer statusCode;

    public StreamableHttpException(Integer statusCode, String message) {
        super("Streamable HTTP error: " + message);
        this.statusCode = statusCode;
    }
}
