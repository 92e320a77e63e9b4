/*
 * Marks the start of a block sequence in an event stream and hands its optional start and end
 * marks to NodeEvent.
 */
package unnamed;

import java.util.Optional;

public final class BlockSequenceStartEvent extends NodeEvent {
   public BlockSequenceStartEvent(Optional startMark, Optional endMark) {
      super(startMark, endMark);
   }

   @Override
   public NodeEvent.EventType getEventType() {
      return NodeEvent.EventType.BlockSequenceStart;
   }
}
