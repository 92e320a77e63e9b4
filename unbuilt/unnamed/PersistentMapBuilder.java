/*
 * Mutable builder over a persistent hash trie map. Edits replace a working root node. The builder
 * passes itself into each trie operation, which reports back through setPreviousValue, updateSize
 * and setModCount, so put and remove read their result from operationResult afterwards. build
 * returns the source map itself when the root is unchanged. Otherwise it wraps the new root in a
 * new map and starts a fresh Ownership token for later edits.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.collections.AbstractMutableMap;

public class PersistentMapBuilder extends AbstractMutableMap implements PersistentHashMap.Builder {
    public ValueMap map;
    public Ownership ownership;
    public TrieNode node;
    public int size;
    public int modCount;
    /**
     * Previous value from the last put or remove. It is reset to null before each of them and set
     * only through setPreviousValue, so it stays null when the key was absent.
     */
    public Object operationResult;

    public PersistentMapBuilder(ValueMap persistentMap) {
        this.map = persistentMap;
        this.ownership = new Ownership();
        this.node = this.map.getRoot();
        this.size = this.map.size();
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public Set getEntries() {
        return new PersistentEntrySet(this);
    }

    @Override
    public Set getKeys() {
        return new PersistentKeySet(this);
    }

    @Override
    public Collection getValues() {
        return new PersistentValues(this);
    }

    public final int getModCount() {
        return this.modCount;
    }

    public final Ownership getOwnership() {
        return this.ownership;
    }

    public final TrieNode getNode() {
        return this.node;
    }

    @Override
    public void clear() {
        TrieNode empty = TrieNode.Companion.getEmpty();
        this.node = empty;
        updateSize(0);
    }

    @Override
    public boolean containsKey(Object key) {
        // Null keys use hash 0, the same as in get, put and the remove methods.
        return this.node.containsKey(key != null ? key.hashCode() : 0, key, 0);
    }

    @Override
    public Object get(Object key) {
        return this.node.get(key != null ? key.hashCode() : 0, key, 0);
    }

    @Override
    public Object put(Object key, Object value) {
        this.operationResult = null;
        // The root is always reassigned from the result, because the trie operation may return a
        // different node.
        this.node = this.node.put(key != null ? key.hashCode() : 0, key, value, 0, this);
        return this.operationResult;
    }

    @Override
    public void putAll(Map from) {
        ValueMap persistentHashMap;
        // The fast path needs a ValueMap; another builder is built first, so the two tries can be
        // merged node by node instead of entry by entry.
        if (from instanceof ValueMap) {
            persistentHashMap = (ValueMap)from;
        } else {
            persistentHashMap = null;
        }

        if (persistentHashMap == null) {
            PersistentMapBuilder persistentHashMapBuilder;
            if (from instanceof PersistentMapBuilder) {
                persistentHashMapBuilder = (PersistentMapBuilder)from;
            } else {
                persistentHashMapBuilder = null;
            }

            if (persistentHashMapBuilder != null) {
                persistentHashMap = persistentHashMapBuilder.build();
            } else {
                persistentHashMap = null;
            }
        }

        if (persistentHashMap != null) {
            MutationCounter mutationCount = new MutationCounter(0, 1, null);
            int before = size();
            TrieNode newNode = this.node;
            TrieNode node2 = persistentHashMap.getRoot();
            this.node = newNode.putAll(node2, 0, mutationCount, this);
            // mutationCount is subtracted as the number of incoming keys that did not add an
            // entry. Merging 3 entries into 5 where 1 key already existed gives 5+3-1 = 7.
            int updatedSize = ((before + persistentHashMap.size()) - mutationCount.getCount());
            // Size and modCount change only when the entry count actually changes.
            if (before != updatedSize) {
                updateSize(updatedSize);
            }

        } else {
            // Any other map goes entry by entry through the inherited putAll.
            super.putAll(from);
        }
    }

    @Override
    public Object remove(Object key) {
        this.operationResult = null;
        TrieNode newNode = this.node.removeKey(key != null ?
                key.hashCode() :
                0, key, 0, this);

        // A null result means the trie became empty, so the shared empty node becomes the root.
        if (newNode == null) {
            newNode = TrieNode.Companion.getEmpty();
        }

        this.node = newNode;
        return this.operationResult;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        int before = size();
        TrieNode newNode = this.node.removeKeyValue(key != null ?
                key.hashCode() :
                0, key, value, 0, this);

        if (newNode == null) {
            newNode = TrieNode.Companion.getEmpty();
        }

        this.node = newNode;
        // Size changes here only through updateSize calls made during removeKeyValue, so a
        // different size means the pair was removed.
        return before != size();
    }

    @Override
    public ValueMap build() {
        ValueMap builtMap = this.map;
        if (this.node == builtMap.getRoot()) {
            builtMap = this.map;

        } else {
            // A new Ownership gives later edits a token distinct from the one used while building
            // this map.
            this.ownership = new Ownership();
            builtMap = new ValueMap(this.node, size());
        }

        this.map = builtMap;
        return builtMap;
    }

    public void updateSize(int newSize) {
        this.size = newSize;
        // Every size change also increments modCount, the structural change counter exposed by
        // getModCount.
        this.modCount++;
    }

    public final void setModCount(int newModCount) {
        this.modCount = newModCount;
    }

    public final void setOwnership(Ownership newOwnership) {
        this.ownership = newOwnership;
    }

    public final void setPreviousValue(Object next) {
        this.operationResult = next;
    }
}
