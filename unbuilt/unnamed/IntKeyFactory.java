/*
 * Creates IntKeyNode instances keyed by one int. equals and hashCode use only that int, so two
 * factories with the same value are interchangeable.
 */
package unnamed;

public final class IntKeyFactory implements ModifierFactory {
    public final int value;

    public IntKeyFactory(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public KeyNode create(NodeContext context) {
        // Every call builds a new node carrying the same value; no node is reused.
        return new IntKeyNode(this.value);
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntKeyFactory && ((IntKeyFactory) other).value == this.value;
    }
}
