/*
 * Two comparison modes, each carrying a one-byte code that getValue returns: 0 for Contains and 1
 * for Equals.
 */
package unnamed;

public enum ComparisonMode {

    Contains((byte) 0),
    Equals((byte) 1);

    public final byte value;

    ComparisonMode(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return value;
    }
}
