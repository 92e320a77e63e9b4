/*
 * Obtains the runtime's default X509 trust manager and copies TLS settings from one TlsConfig to
 * another. getDefaultTrustManager only delegates to the loader.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.CollectionsKt;

public abstract class TrustManagers {
    public static final X509TrustManager getDefaultTrustManager()
            throws KeyStoreException, NoSuchAlgorithmException {
        return loadDefaultTrustManager();
    }

    public static final void copyAttributes(TlsConfig _this, TlsConfig other) {
        // Certificates are appended to this config's existing list rather than replacing it, while
        // the other four settings are overwritten with the values from other.
        CollectionsKt.addAll(_this.getCertificates(), other.getCertificates());
        _this.setRandom(other.getRandom());
        _this.setTrustManager(other.getTrustManager());
        _this.setCipherSuites(other.getCipherSuites());
        _this.setServerName(other.getServerName());
    }

    public static final X509TrustManager loadDefaultTrustManager()
            throws KeyStoreException, NoSuchAlgorithmException {
        String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory factory = TrustManagerFactory.getInstance(defaultAlgorithm);
        // Passing a null KeyStore makes the factory initialise from its default trust material.
        factory.init((KeyStore) null);
        TrustManager[] managers = factory.getTrustManagers();
        ArrayList<X509TrustManager> filtered = new ArrayList<>();
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                filtered.add((X509TrustManager) manager);
            }
        }
        // The first X509TrustManager in the factory's order is returned; CollectionsKt.first
        // throws NoSuchElementException if the factory returned none.
        return (X509TrustManager) CollectionsKt.first(filtered);
    }
}
