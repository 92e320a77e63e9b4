/*
 * Contract for decoding one element at a time from a structure described by a SerialDescriptor,
 * addressed by index, with endStructure closing the structure. decodeElementIndex defaults to -1
 * and isSequential defaults to false. The static $default helper fills in an omitted previous
 * value before dispatching to the instance method.
 */
package unnamed;

public interface ElementDecoder {

    Singleton Companion = Singleton.INSTANCE;

    public abstract boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int i);

    public abstract byte decodeByteElement(SerialDescriptor serialDescriptor, int i);

    public abstract char decodeCharElement(SerialDescriptor serialDescriptor, int i);

    public abstract int decodeCollectionSize(SerialDescriptor serialDescriptor);

    public abstract double decodeDoubleElement(SerialDescriptor serialDescriptor, int i);

    /**
     * Returns -1 unless overridden, without reading the descriptor.
     */
    public default int decodeElementIndex(SerialDescriptor serialDescriptor) {
        return -1;
    }

    public abstract float decodeFloatElement(SerialDescriptor serialDescriptor, int i);

    public abstract Decoder decodeInlineElement(SerialDescriptor serialDescriptor, int i);

    public abstract int decodeIntElement(SerialDescriptor serialDescriptor, int i);

    /**
     * @param previousValue the value that was previously decoded for this element, if available,
     * or `null` otherwise.
     */
    public abstract Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i, DeserializationStrategy deserializationStrategy, Object obj);

    /**
     * @param previousValue the value that was previously decoded for this element, if available,
     * or `null` otherwise.
     */
    public abstract Object decodeSerializableElement(SerialDescriptor serialDescriptor, int i, DeserializationStrategy deserializationStrategy, Object obj);

    public abstract long decodeLongElement(SerialDescriptor serialDescriptor, int i);

    public abstract short decodeShortElement(SerialDescriptor serialDescriptor, int i);

    public abstract String decodeStringElement(SerialDescriptor serialDescriptor, int i);

    public abstract void endStructure(SerialDescriptor serialDescriptor);

    public abstract ValueKind getDescriptor();

    public default boolean isSequential() {
        return false;
    }

    // Bit 8 of the mask marks the previous value as not supplied.
    public static Object decodeSerializableElement$default(ElementDecoder elementDecoder, SerialDescriptor serialDescriptor, int i, DeserializationStrategy deserializationStrategy, Object obj, int i2, Object obj2) {
        // With a null last argument the call is dispatched. For example, mask 8 replaces any
        // passed obj with null, while mask 0 forwards obj unchanged.
        if (obj2 == null) {
            return elementDecoder.decodeSerializableElement(serialDescriptor, i, deserializationStrategy, (i2 & 8) != 0 ? null : obj);
        }
        // A non-null last argument always reaches this branch, which reports the unsupported call;
        // if that report returns, the result is null.
        InsnUtil.unsupported("Super calls with default arguments not supported in this target, function: decodeSerializableElement");
        return null;
    }

    public static final class Singleton {

        public static final Singleton INSTANCE = new Singleton();
    }
}
