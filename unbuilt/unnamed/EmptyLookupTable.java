/*
 * A lookup table whose four map fields all point to one immutable empty map, shared through a
 * singleton. LookupKey pairs a message type with an index and compares both. findEntry looks up
 * such a key, logs the result and returns null.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public class EmptyLookupTable extends BaseLookupTable {
    public final Map emptyMap;
    public final Map entries;
    public final Map indexedEntries;
    public final Map lookup;
    public static final EmptyLookupTable instance = new EmptyLookupTable(true);

    public abstract static class Value {
    }

    public static final class LookupKey {
        public final int index;
        public final Schemas.MessageType type;

        public LookupKey(Schemas.MessageType type, int index) {
            this.type = type;
            this.index = index;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof LookupKey)) {
                return false;
            }
            LookupKey otherKey = (LookupKey) object;
            return this.type == otherKey.type && this.index == otherKey.index;
        }

        @Override
        public int hashCode() {
            // The type's hash is scaled by 65535 before the index is added; for example, a type
            // hash of 2 and index 3 give 131073.
            return (this.type.hashCode() * 65535) + this.index;
        }
    }

    /**
     * The boolean argument is not read.
     */
    public EmptyLookupTable(boolean unused) {
        super(BaseLookupTable.EMPTY);
        this.emptyMap = Collections.emptyMap();
        this.entries = this.emptyMap;
        this.indexedEntries = this.entries;
        this.lookup = this.indexedEntries;
    }

    public static EmptyLookupTable getEmpty() {
        return instance;
    }

    public Value findEntry(Schemas.MessageType type, int index) {
        Logger6.log((indexedEntries.get(new LookupKey(type, index))));
        return null;
    }

}
