/*
 * Marks the end of a sequence in a parser event stream, carries an optional anchor and tag,
 * reports Kind.SequenceEnd, and prints as -SEQ.
 */
package unnamed;

import java.util.Optional;

public final class SequenceEndEvent extends CollectionEndEvent
{
    public SequenceEndEvent(Optional anchor, Optional tag)
    {
        super(anchor, tag);
    }

    @Override
    public ParserEvent.Kind getEventType()
    {
        return ParserEvent.Kind.SequenceEnd;
    }

    @Override
    public String toString() {
        return "-SEQ";
    }
}
