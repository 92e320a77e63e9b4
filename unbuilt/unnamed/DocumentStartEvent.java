/*
 * Event of kind DocumentStart that holds whether it is explicit, an optional anchor and a map of
 * tags, and passes its start and end marks to Event. The constructor throws NullPointerException
 * for a null anchor or tags. toString gives "+DOC" and adds " ---" only when the event is
 * explicit; the anchor and tags never appear in that text.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Event at the beginning of a document; an explicit one is printed with the {@code ---} marker.
 */
public final class DocumentStartEvent extends Event {

    public final boolean explicit;

    public final Optional anchor;

    public final Map tags;

    public DocumentStartEvent(
            final boolean explicit,
            final Optional anchor,
            final Map tags,
            final Optional startMark,
            final Optional endMark) {
        super(startMark, endMark);
        this.explicit = explicit;
        this.anchor = Objects.requireNonNull(anchor);
        this.tags = Objects.requireNonNull(tags);
    }

    @Override
    public Kind getKind() {
        return Kind.DocumentStart;
    }

    public boolean isExplicit() {
        return explicit;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("+DOC");
        if (isExplicit()) {
            builder.append(" ---");
        }
        return builder.toString();
    }
}
