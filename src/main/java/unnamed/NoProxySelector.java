/*
 * Chooses no proxy for any URI: select answers with a one-element list holding Proxy.NO_PROXY, and
 * connectFailed ignores failures. Callers share the single INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * A proxy selector that always selects a direct connection.
 */
public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();
    
    @Override
    public List<Proxy> select(URI uri) {
        // A null URI is reported through Errors3.throwIAE with a message, and null is returned
        // only if that call returns.
        if (uri == null) {
            Errors3.throwIAE("uri must not be null");
            return null;
        }
        
        return CollectionsKt.listOf(Proxy.NO_PROXY);
    }
    
    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress,
            IOException ioException) {
    }
}
