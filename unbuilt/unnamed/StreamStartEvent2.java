/*
 * A node event that passes its two Optional values to NodeEvent and reports its type as
 * EventType.StreamStart.
 */
package unnamed;

import java.util.Optional;

public final class StreamStartEvent2 extends NodeEvent {
    public StreamStartEvent2(Optional optional, Optional optional2) {
        super(optional, optional2);
    }

    @Override
    public EventType getEventType() {
        return EventType.StreamStart;
    }
}
