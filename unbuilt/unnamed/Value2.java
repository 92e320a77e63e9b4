/*
 * Read-only view of a decoded value, with typed accessors from boolean through String, lookups by
 * descriptor, and an accept default that hands this value to the deserializer's e method.
 */
package unnamed;

public interface Value2 {

    /**
     * A null deserializer fails with NullPointerException before e is called.
     */
    default Object accept(n03 deserializer) {
        deserializer.getClass();
        return deserializer.e(this);
    }

    Value2 getMember(s6a descriptor);

    boolean isSet();

    Void asNull();

    boolean asBoolean();

    char asChar();

    byte asByte();

    short asShort();

    int asInt();

    long asLong();

    float asFloat();

    double asDouble();

    String asString();
    ElementDecoder getElement(s6a descriptor);
    int indexOf(s6a descriptor);

}
