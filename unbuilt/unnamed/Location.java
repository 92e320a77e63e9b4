/*
 * Holds one mutable int location, where Integer.MIN_VALUE means not set. It passes itself to a
 * resolver or mapper object, which computes an int from it.
 */
package unnamed;

public final class Location implements Settable {
    public int location;

    public Location(int i) {
        this.location = i;
    }

    public final int resolveWith(LocationResolver resolver) {
        return resolver.resolve(this);
    }

    public final int mapWith(LocationMapper mapper) {
        return mapper.map(this);
    }

    public final int getLocation() {
        return this.location;
    }

    @Override
    public boolean isSet() {
        // Any value other than Integer.MIN_VALUE counts as set, including 0 and negative values.
        return this.location != Integer.MIN_VALUE;
    }

    public final void setLocation(int i) {
        this.location = i;
    }

    public String toString() {
        return super.toString() + "{ location = " + this.location + " }";
    }
}
