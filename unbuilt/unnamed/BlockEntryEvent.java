/*
 * Marker event that carries only optional start and end marks and reports EventType.BlockEntry.
 */
package unnamed;

import java.util.Optional;

public final class BlockEntryEvent extends YamlEvent {
	public BlockEntryEvent(Optional startMark, Optional endMark) {
		super(startMark, endMark);
	}

	@Override
	public EventType getEventType() {
		return EventType.BlockEntry;
	}
}
