/*
 * Holds a string with a separate length and an owning source; parseType parses the string as a
 * media type and returns null when there is no string.
 */
package unnamed;

public final class TypedStringValue
extends TypedValueBase {
    public final BufferedSource owner;
    public final long length;
    public final String value;

    public TypedStringValue(String value, long length, BufferedSource owner) {
        this.value = value;
        // Stored as given, not derived from value.
        this.length = length;
        this.owner = owner;
    }

    @Override
    public long getLength() {
        return this.length;
    }

    @Override
    public MediaType parseType() {
        String value = this.value;
        if (value == null) return null;
        return MediaType.parser.parse(value);
    }

    @Override
    public BufferedSource getOwner() {
        return this.owner;
    }
}
