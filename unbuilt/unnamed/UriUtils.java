/*
 * Parses the source's toString text as a URI; malformed text throws URISyntaxException.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public abstract class UriUtils
{
  public static final URI toUri(UriSource uriSource)
    throws URISyntaxException
  {
    return new URI(uriSource.toString());
  }
}
