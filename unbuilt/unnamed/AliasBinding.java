/*
 * A NodeEvent of kind Alias that carries the Target it refers to, plus the optional start and end
 * marks handed to NodeEvent.
 */
package unnamed;

import java.util.Optional;

public final class AliasBinding extends NodeEvent {
   public final Target target;

   public Target getTarget() {
      return this.target;
   }

   @Override
   public NodeEvent.EventType getKind() {
      return NodeEvent.EventType.Alias;
   }

   public AliasBinding(Target target, Optional startMark, Optional endMark) {
      super(startMark, endMark);
      this.target = target;
   }
}
