/*
 * Captures a connection's source URL, address, port, proxy, engine and tag, so that a Kotlin
 * zero-argument function can call CioEngine.create with them later.
 */
package unnamed;

import java.net.Proxy;

import kotlin.jvm.functions.Function0;

public final class ConnectionInvoker implements Function0 {
   public final Url source;
   public final String address;
   public final int port;
   public final Proxy proxy;
   public final CioEngine factory;
   public final String tag;

   public ConnectionInvoker(Url source, String address, int port, Proxy proxy, CioEngine factory, Marker marker, String tag) {
      this.source = source;
      this.address = address;
      this.port = port;
      this.proxy = proxy;
      this.factory = factory;
      this.tag = tag;
   }

   @Override
   public final Object invoke() {
      // Each call passes the saved fields to CioEngine.create, with null as the sixth argument.
      return CioEngine.create(this.source, this.address, this.port, this.proxy, this.factory, null, this.tag);
   }
}
