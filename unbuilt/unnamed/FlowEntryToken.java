/*
 * A bub token carrying optional start and end marks; its c() always reports bub.a.FlowEntry.
 */
package unnamed;

import java.util.Optional;

public final class FlowEntryToken extends bub {
    public FlowEntryToken(final Optional startMark, final Optional endMark) {
        super(startMark, endMark);
    }

    @Override
    public bub.a c() {
        return bub.a.FlowEntry;
    }
}
