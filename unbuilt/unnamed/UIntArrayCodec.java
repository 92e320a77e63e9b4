/*
 * Serializer for unsigned int arrays built on an array codec base. The typed methods work on the
 * raw int[] behind a UIntArray, and the Object-typed overrides unbox or box and delegate to them.
 * Elements are encoded and decoded one at a time as inline elements, with each int carrying the
 * UInt bit pattern.
 */
package unnamed;

import kotlin.UInt;
import kotlin.UIntArray;

public final class UIntArrayCodec
extends ArrayCodecBase
implements KSerializer {
    public static final UIntArrayCodec INSTANCE = new UIntArrayCodec();

    public UIntArrayCodec() {
        super(BuiltinSerializers.serializerOf(UInt.Companion));
    }

    public int getSize(int[] array) {
        return UIntArray.getSize_impl(array);
    }

    public int[] emptyIntArray() {
        return UIntArray.constructor_impl(0);
    }

    public void readFromReader(ElementDecoder elementDecoder, int index, UIntArrayBuilder uIntArrayBuilder, boolean checkIndex) {
        // Decodes element index as an int and appends it unchanged as a UInt, so -1 becomes
        // 4294967295.
        uIntArrayBuilder.append(UInt.constructor_impl(elementDecoder.decodeInlineElement(this.getDescriptor(), index).decodeInt()));
    }

    public UIntArrayBuilder wrapArray(int[] array) {
        return new UIntArrayBuilder(array, null);
    }

    public void writeElements(CompositeEncoder compositeEncoder, int[] content, int size) {
        int index = 0;
        // Writes only the first size elements; 4294967295 is sent as the int -1.
        while (index < size) {
            ElementEncoder elementEncoder = compositeEncoder.encodeInlineElement(this.getDescriptor(), index);
            int value = UIntArray.get_pVg5ArA(content, index);
            elementEncoder.encodeInt(value);
            ++index;
        }
    }

    @Override
    public int sizeOf(Object object) {
        return this.getSize(((UIntArray)object).unbox_impl());
    }

    @Override
    public void readValue(ElementDecoder elementDecoder, int index, Object object, boolean checkIndex) {
        this.readFromReader(elementDecoder, index, (UIntArrayBuilder)object, checkIndex);
    }

    @Override
    public Object wrapBoxed(Object object) {
        return this.wrapArray(((UIntArray)object).unbox_impl());
    }

    @Override
    public Object emptyBoxed() {
        // A zero-length array, boxed as UIntArray.
        return UIntArray.box_impl(this.emptyIntArray());
    }

    @Override
    public void writeValues(CompositeEncoder compositeEncoder, Object object, int size) {
        this.writeElements(compositeEncoder, ((UIntArray)object).unbox_impl(), size);
    }
}
