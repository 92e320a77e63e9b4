/*
 * Node event for an alias that points back to an anchor; unlike its parent, it requires that
 * anchor to be present.
 */
package unnamed;

import java.util.Optional;

public final class AliasEvent extends NodeEvent {
	public final Anchor anchor;

	public AliasEvent(Optional anchor, Optional startMark, Optional endMark) {
		super(anchor, startMark, endMark);
		// An empty optional throws NullPointerException here, so getAnchor never returns null.
		this.anchor = (Anchor)((Optional<?>)anchor).orElseThrow(() -> new NullPointerException("Anchor is required in AliasEvent"));
	}

	@Override
	public Event.Id getEventId() {
		return Event.Id.Alias;
	}

	public Anchor getAnchor() {
		return this.anchor;
	}

	@Override
	public String toString() {
		String anchorText = String.valueOf(this.anchor);
		String prefix = "=ALI";
		// Produces "=ALI *" followed by the anchor's string form.
		return (new StringBuilder(prefix.length() + 3 + anchorText.length())).append(prefix).append(" *").append(anchorText).toString();
	}
}
