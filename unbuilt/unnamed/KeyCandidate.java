/*
 * Node event whose type is always EventType.Key; anchor and tag go to NodeEvent.
 */
package unnamed;

import java.util.Optional;

public final class KeyCandidate extends NodeEvent {
   public KeyCandidate(Optional anchor, Optional tag) {
      super(anchor, tag);
   }

   @Override
   public EventType getEventType() {
      return EventType.Key;
   }
}
