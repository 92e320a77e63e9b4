/*
 * Returns the proxy the default ProxySelector chooses for a UriSource. It returns null when
 * conversion to a URI fails or yields null, when no proxies come back, or when the only choice is
 * DIRECT.
 */
package unnamed;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ProxyResolver {
    public static final Proxy resolveProxy(UriSource uri) {
        uri.getClass();
        URI u = null;
        try {
            u = UriUtils.toUri(uri);
        } catch (URISyntaxException ignored) {}

        if (u == null)
            return null;

        List<Proxy> proxies = ProxySelector.getDefault().select(u);
        proxies.getClass();
        
        // A single DIRECT proxy means no proxy is used.
        if (proxies.isEmpty())
            return null;

        // With several entries the first one is returned, even if it is DIRECT.
        Proxy proxy = CollectionsKt.first(proxies);

        if (proxies.size() == 1 && proxy.type() == Proxy.Type.DIRECT)
            return null;

        return proxy;
    }
}
