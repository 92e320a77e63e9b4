package unnamed

object UrlEncoding {
    // Re-parses the whole URI when the host holds path, query or fragment delimiters.
    @JvmStatic
    fun encodePathIfNeeded(uri: UriSource): UriSource {
        return if (uri.host.contains('/') ||
            uri.host.contains("?") ||
            uri.host.contains("#")
        ) {
            parseUri(uri.toString())
        } else {
            // Without those delimiters the same instance is returned unchanged.
            uri
        }
    }
}
