/*
 * A serializer for plain strings, described as the primitive kotlin.String kind. serialize casts
 * the value and writes it through the visitor, and deserialize reads it back with asString.
 */
package unnamed;

public final class StringSerializer implements KSerializer {

    public static final StringSerializer INSTANCE = new StringSerializer();
    public static final SerialDescriptor descriptor =
            new PrimitiveDescriptor("kotlin.String", PrimitiveKind.STRING.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueVisitor valueVisitor, Object obj) {
        encodeString(valueVisitor, (String) obj);
    }

    @Override
    public String deserialize(Value2 value2) {
        // The getClass calls act as null checks, throwing NullPointerException before any other
        // work is done.
        value2.getClass();
        return value2.asString();
    }

    public void encodeString(ValueVisitor valueVisitor, String str) {
        valueVisitor.getClass();
        str.getClass();
        valueVisitor.writeString(str);
    }
}
