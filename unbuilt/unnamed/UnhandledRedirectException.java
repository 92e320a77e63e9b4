/*
 * HTTP exception whose message names the request host and path, the status and the given text; it
 * is built once in the constructor and returned by getMessage.
 */
package unnamed;

public final class UnhandledRedirectException
extends HttpExceptionBase {
    public final String message;

    public UnhandledRedirectException(HttpResponse httpResponse, String text) {
        super(httpResponse, text);
        // With host h, path /p and text t this gives Unhandled redirect: h /p. Status: followed by
        // the status, then . Text: "t".
        String fullMessage = "Unhandled redirect: " + httpResponse.getRequest().getUrl().getHost().getName() + " " + httpResponse.getRequest().getUrl().getPath() + ". Status: " + httpResponse.getStatus() + ". Text: \"" + text + '\"';
        this.message = fullMessage;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
