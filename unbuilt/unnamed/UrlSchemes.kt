/*
 * Classifies a Url by its name: ws and wss are WebSocket schemes, while https and wss are secure.
 */
package unnamed

fun isWebSocketScheme(url: Url): Boolean {
    return url.name == "ws" || url.name == "wss"
}

fun isSecureScheme(url: Url): Boolean {
    return url.name == "https" || url.name == "wss"
}
