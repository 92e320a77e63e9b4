/*
 * YAML event of kind StreamStart; anchor and tag pass up to YamlEvent, and it prints as +STR.
 */
package unnamed;

import java.util.Optional;

public final class StreamStartEvent extends YamlEvent {
   public StreamStartEvent(Optional anchor, Optional tag) {
      super(anchor, tag);
   }

   @Override
   public Kind getKind() {
      return Kind.StreamStart;
   }

   @Override
   public String toString() {
      return "+STR";
   }
}
