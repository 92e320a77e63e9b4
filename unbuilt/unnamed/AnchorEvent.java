/*
 * Event that carries a required anchor plus optional start and end marks. The constructor rejects
 * a null anchor with NullPointerException, and the event reports EventType.Anchor.
 */
package unnamed;

import java.util.Objects;
import java.util.Optional;

public final class AnchorEvent extends YamlEvent {
	public final Anchor anchor;

	public AnchorEvent(Anchor anchor, Optional startMark, Optional endMark) {
		super(startMark, endMark);
		Objects.requireNonNull(anchor);
		this.anchor = anchor;
	}

	@Override
	public EventType getEventType() {
		return EventType.Anchor;
	}

	public Anchor getAnchor() {
		return this.anchor;
	}
}
