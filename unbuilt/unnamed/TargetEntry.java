/*
 * Immutable pairing of an offset with its target position.
 */
package unnamed;

public class TargetEntry {
    public final int offset;
    public final Position target;

    public TargetEntry(int offset, Position target) {
        this.offset = offset;
        this.target = target;
    }
}
