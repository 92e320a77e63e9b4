/*
 * Event for the end of a flow mapping, carrying only the optional start and end marks.
 */
package unnamed;

import java.util.Optional;

public final class FlowMappingEndEvent extends YamlEvent {
  public FlowMappingEndEvent(Optional startMark, Optional endMark) {
    super(startMark, endMark);
  }
  
  @Override
  public YamlEvent.EventType getEventType() {
    return YamlEvent.EventType.FlowMappingEnd;
  }
}
