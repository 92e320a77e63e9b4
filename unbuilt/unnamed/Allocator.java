/*
 * Factory for CapacityBuilder instances sized by a given capacity.
 */
package unnamed;

public abstract class Allocator {
    public static final CapacityBuilder create(int capacity) {
        return new SizedBuilder(capacity);
    }

    public static CapacityBuilder createWithDefault$default(int capacity, int mask, Object marker) {
        // This is a default-argument bridge: when bit 0 of mask is set, the passed capacity is
        // ignored and 8 is used.
        if ((mask & 1) != 0) {
            capacity = 8;
        }
        return create(capacity);
    }
}
