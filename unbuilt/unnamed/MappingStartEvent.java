/*
 * Represents the start of a block mapping node in an event stream, carrying optional start and end
 * marks.
 */
package unnamed;

import java.util.Optional;

final public class MappingStartEvent extends NodeEvent {

    public MappingStartEvent(
            Optional startMark, Optional endMark) {
        super(startMark, endMark);
    }

    @Override
    public NodeEvent.EventType getEventType(){
        return NodeEvent.EventType.BlockMappingStart;
    }
}
