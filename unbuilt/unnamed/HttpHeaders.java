/*
 * Headers backed by EntryMap, built with true as the first argument; toString prints the entries
 * after the "Headers " prefix.
 */
package unnamed;

import java.util.Map;

public final class HttpHeaders extends EntryMap implements Headers {
   public HttpHeaders(Map entries) {
      super(true, entries);
   }

   @Override
   public String toString() {
      return "Headers " + this.entries();
   }
}
