/*
 * Singly linked node pairing an int index with a Value5; next is mutable, so chains can be
 * relinked after construction.
 */
package unnamed;

public final class ChainNode {
    public final int index;
    public final Value5 value;
    public ChainNode next;

    public ChainNode(int index, Value5 value, ChainNode next) {
        this.index = index;
        this.value = value;
        this.next = next;
    }
}
