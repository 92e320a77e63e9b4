/*
 * Serializer for byte values with one shared descriptor named kotlin.Byte. c unboxes any Number to
 * a byte and hands it to encoder.k, while e returns decoder.B().
 */
package unnamed;

public final class ByteSerializer implements KSerializer {
    public static final ByteSerializer INSTANCE = new ByteSerializer();
    public static final SerialDescriptor descriptor = new fo8("kotlin.Byte", PrimitiveKind.b.a);


    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void writeValue(Encoder encoder, byte value) {
        encoder.getClass();
        encoder.k(value);
    }

    @Override
    public void c(Encoder encoder, Object value) {
        // byteValue keeps only the low 8 bits of wider values, so 300 becomes 44.
        byte b = ((Number) value).byteValue();
        writeValue(encoder, b);
    }

    @Override
    public Byte e(Decoder decoder) {
        decoder.getClass();
        return decoder.B();
    }
}
