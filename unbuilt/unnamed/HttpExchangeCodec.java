/*
 * Declares what an HTTP exchange needs from a protocol codec: writing request headers and a body
 * sink, flushing and finishing the request, reading response headers, body and trailers, and
 * cancelling. CodecCarrier, returned by carrier(), supports cancelling, stopping new exchanges,
 * recording failures and giving a route.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public interface HttpExchangeCodec {
    CodecCarrier carrier();

    void cancel();

    ByteSink createRequestBody(HttpRequest httpRequest, long contentLength) throws ProtocolException;

    void finishRequest();

    void flushRequest();

    boolean isConnected();

    ByteSource openResponseBody(HttpResponse2 response);

    HttpResponse2.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    long reportedContentLength(HttpResponse2 response);

    Headers trailers();

    void writeRequestHeaders(HttpRequest httpRequest) throws IOException;

    public interface CodecCarrier {
        void cancel();

        void noNewExchanges();

        void trackFailure(Call call, IOException exception);

        Route route();
    }
}
