/*
 * Receives WebSocket events: subclasses must handle completion, errors, text messages and status.
 * handleStatus and handleResult are optional and do nothing by default.
 */
package unnamed;

public abstract class EventCallback {
    public abstract void onComplete(WebSocket webSocket, HttpResponse2 httpResponse);

    public abstract void onError(WebSocket webSocket, Throwable th, HttpResponse2 httpResponse);

    public abstract void onMessage(WebSocket webSocket, String str);

    // Ignored unless overridden.
    public void handleStatus(WebSocket webSocket, int i, String str) {
    }

    // Ignored unless overridden.
    public void handleResult(WebSocket webSocket, ByteStrings byteStrings) {
    }

    public abstract void onStatus(WebSocket webSocket, int i, String str);
}
