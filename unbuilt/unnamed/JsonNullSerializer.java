/*
 * Writes the singleton EmptyRequest as a JSON null literal and reads a null back into it. The
 * descriptor carries the JsonNull name, an enum kind and no elements.
 */
package unnamed;

public final class JsonNullSerializer implements KSerializer {
    public static final JsonNullSerializer INSTANCE = new JsonNullSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorFactoryKt.buildSerialDescriptor$default("kotlinx.serialization.json.JsonNull", SerialKind2.Enum.INSTANCE, new SerialDescriptor[0], null, 8, null);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueVisitor value, Object obj) {
        // Bridge for the generic interface: any value that is not an EmptyRequest fails the cast.
        serialize(value, (EmptyRequest) obj);
    }

    @Override
    public EmptyRequest deserialize(Value2 value2) {
        JsonCodecChecks.checkDecoder(value2);
        // A true result from asBoolean is rejected as a decoding error. Otherwise the null is
        // consumed and the singleton is returned.
        if (value2.asBoolean()) {
            throw JsonErrors.decodingError("Expected 'null' literal");
        }
        value2.asNull();
        return EmptyRequest.INSTANCE;
    }

    public void serialize(ValueVisitor value, EmptyRequest emptyRequest) {
        JsonCodecChecks.checkEncoder(value);
        value.writeNull();
    }
}
