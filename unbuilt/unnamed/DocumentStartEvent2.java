/*
 * Event that carries only optional start and end marks and reports EventType.DocumentStart.
 */
package unnamed;

import java.util.Optional;

public final class DocumentStartEvent2 extends YamlEvent {
	public DocumentStartEvent2(Optional startMark, Optional endMark) {
		super(startMark, endMark);
	}

	@Override
	public EventType getEventType() {
		return EventType.DocumentStart;
	}
}
