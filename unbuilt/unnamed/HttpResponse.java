/*
 * Abstract HTTP response exposing its call, body stream, status, protocol version and request and
 * response times. toString shows the request URL and status, as HttpResponse[url, status].
 */
package unnamed;

public abstract class HttpResponse implements ValueProvider, CoroutineScope {
    public abstract ClientCall getCall();

    public abstract StreamSource getBody();

    public abstract Timestamp getRequestTime();

    public abstract Timestamp getResponseTime();

    public abstract HttpStatusCode getStatus();

    public abstract HttpProtocolVersion getVersion();

    @Override
    public String toString() {
        return "HttpResponse[" + HttpResponseKt.getRequest(this).getUrl() + ", " + getStatus() + ']';
    }
}
