/*
 * A node event with an optional anchor and tag that always reports the DocumentEnd type.
 */
package unnamed;

import java.util.Optional;

public final class DocumentEndEvent2 extends NodeEvent {
    public DocumentEndEvent2(Optional anchor, Optional tag) {
        super(anchor, tag);
    }

    @Override
    public NodeEvent.EventType getEventType() {
        return NodeEvent.EventType.DocumentEnd;
    }
}
