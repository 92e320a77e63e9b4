/*
 * Resolves a typeface for one fixed font family. Each resolve call turns the spec, variation,
 * style and synthesis values into a load request. The platform provider then calls back into a
 * lookup that tries the resource loader before the cache. Fallback requests go back through that
 * same path with the weight cleared.
 */
package unnamed

class FontLoader(
    private val fontFamily: eg8,
    private val fontWeight: yg8 = yg8.a_4.a(),
    private val platformFontLoader: PlatformFontProvider = FontProviders.defaultPlatformFontProvider(),
    private val resourceLoader: wb4 = wb4(FontProviders.defaultCache()),
    private val fontLoaderCache: FontLoaderCache = FontLoaderCache()

    ) : LineHeightSpec.FontRequestHandler {

    /**
     * The same fallback lambda is handed to both the resource loader and the cache on every
     * lookup.
     */
    private val loadFallback: (FontLoadRequest) -> Any? =
        { loadRequest -> resolveFallback(loadRequest) }

    override fun resolve(
        spec: LineHeightSpec,
        variation: kc4,
        fontStyle: Int,
        fontSynthesis: Int
    ): PluginStateHolder {
        return loadTypeface(
            FontLoadRequest(
                fontWeight = fontWeight.b(spec),
                variationSettings = fontWeight.d(variation),
                platformFontOptions = fontWeight.a(fontStyle),
                loadingStrategy = fontWeight.c(fontSynthesis),
                provider = fontFamily.a()
            )
        )
    }

    private fun loadTypeface(fontLoadRequest: FontLoadRequest): PluginStateHolder {
        return platformFontLoader.load(fontLoadRequest) { onLoaded ->
            findFont(fontLoadRequest, onLoaded)
        }
    }

    private fun findFont(request: FontLoadRequest, fallbackLoader: (FontLoadRequest) -> Any?):
        FontResult? {
        // The cache is asked only when the resource loader yields null.
        val fontLoadResult =
            resourceLoader.a(request, fontFamily, fallbackLoader, loadFallback)
                ?: fontLoaderCache.load(request, fontFamily, fallbackLoader, loadFallback)
        // When both sources yield null, the error is logged and null goes back to the platform
        // provider.
        if (fontLoadResult == null) Logger3.error("Could not load font") else return fontLoadResult
        return null
    }

    private fun resolveFallback(fontLoadRequest: FontLoadRequest): Any? {
        // Copies the request with only fontWeight set to null, reruns the whole load and returns
        // the resolved holder's value.
        return loadTypeface(fontLoadRequest.copy(fontWeight = null)).value
    }
}
