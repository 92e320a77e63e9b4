/*
 * Prepares encoded values for output in two separate ways. writeValue walks a value and interns
 * every string, type, method type, field, method, enum field or method handle it refers to. It
 * recurses through arrays and annotations so nested references are reached too. writeEncodedValue
 * dispatches on the same type codes and emits the value through a DexWriterBase.ValueWriter,
 * passing arrays and annotations whole rather than walking them. The inner factory builds each
 * pool bound to this writer instance.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/** Interns encoded values into the pools and writes them out. */
public class AnnotationValueWriter extends DexWriterBase {
    /**
     * Holds the twelve pool fields inherited from DexWriterBase, each cast to Pool, in a fixed
     * order.
     */
    public final Pool[] writers;

    public AnnotationValueWriter(DexContainer dexFile) {
        super(dexFile);
        // The array is filled after super(dexFile) returns, so it refers to whatever pool
        // instances those inherited fields hold at that point.
        this.writers = new Pool[]{
            (Pool) stringPool,
            (Pool) typePool,
            (Pool) protoPool,
            (Pool) fieldPool,
            (Pool) methodPool,
            (Pool) classPool,
            (Pool) callSitePool,
            (Pool) methodHandlePool,
            (Pool) typeListPool,
            (Pool) annotationPool,
            (Pool) annotationSetPool,
            (Pool) encodedArrayPool
        };
    }

    /**
     * The key is interned in the class pool only; nothing it refers to is interned here.
     */
    public void writeKey(ClassInfo key) {
        ((ClassPool) classPool).intern(key);
    }

    public void writeValue(EncodedValue value) {
        // Every case casts value to the class that matches its type code, so a value whose code
        // and class disagree throws ClassCastException.
        switch (value.getValueType()) {
            case 21: // METHOD_TYPE
                ((MethodSignatureCache) protoPool).registerMethod(((MethodTypeConstant) value).getValue());
                break;
            case 22: // METHOD_HANDLE
                ((MethodHandlePool) methodHandlePool).intern(((MethodHandleConstant) value).getValue());
                break;
            case 23: // STRING
                ((StringPool) stringPool).intern(((StringConstant) value).getValue());
                break;
            case 24: // TYPE
                ((TypePool) typePool).intern(((Valued) value).getValue());
                break;
            case 25: // FIELD
                ((FieldPool) fieldPool).intern(((FieldConstant) value).getValue());
                break;
            case 26: // METHOD
                ((MethodPool) methodPool).intern(((MethodLocator) value).getValue());
                break;
            // An enum value is interned as a field reference, into the same pool used for the
            // FIELD case.
            case 27: // ENUM
                ((FieldPool) fieldPool).intern(((ValueHolder2) value).getValue());
                break;
            case 28: // ARRAY
                // Each element is interned through a recursive call, so an array of arrays
                // recurses once per nesting level.
                for (EncodedValue value2 : (List<EncodedValue>) ((ListEncodedValue) value).getValue()) {
                    writeValue(value2);
                }
                break;
            case 29: // ANNOTATION
                AnnotationValue annotation = (AnnotationValue) value;
                ((TypePool) typePool).intern(annotation.getType());
                for (AnnotationElement element : (Set<AnnotationElement>) annotation.getElements()) {
                    ((StringPool) stringPool).intern(element.getName());
                    writeValue(element.getValue());
                }
                break;
            // Any other type code interns nothing here, including the byte, short, char, int,
            // long, float, double, null and boolean codes that writeEncodedValue handles.
            default:
                break;
        }
    }

    public void writeEncodedValue(DexWriterBase.ValueWriter writer, EncodedValue value) throws IOException {
        int type = value.getValueType();
        // Codes 21 to 29 match the labelled cases in writeValue; the remaining codes are told
        // apart only by the constant class each case casts to.
        switch (type) {
            case 0:
                writer.writeByte(((ByteConstant) value).getValue());
                break;
            case 2:
                writer.writeShort(((ShortConstant) value).getValue());
                break;
            case 3:
                writer.writeChar(((CharConstant) value).getValue());
                break;
            case 4:
                writer.writeInt(((IntConstant) value).getValue());
                break;
            case 16:
                writer.writeFloat(((FloatConstant) value).getValue());
                break;
            case 17:
                writer.writeDouble(((DoubleValue2) value).getValue());
                break;
            case 21:
                writer.writeMethodType(((MethodTypeConstant) value).getValue());
                break;
            case 22:
                writer.writeMethodHandle(((MethodHandleConstant) value).getValue());
                break;
            case 23:
                writer.writeString(((StringConstant) value).getValue());
                break;
            case 24:
                writer.writeType(((Valued) value).getValue());
                break;
            case 25:
                writer.writeField(((FieldConstant) value).getValue());
                break;
            case 26:
                writer.writeMethod(((MethodLocator) value).getValue());
                break;
            case 27:
                writer.writeEnum(((ValueHolder2) value).getValue());
                break;
            case 28:
                ListEncodedValue listValue = (ListEncodedValue) value;
                // The list is handed to the writer whole; unlike writeValue, this method does not
                // recurse into its elements.
                writer.writeArray(listValue.getValue());
                break;
            case 29:
                AnnotationValue annotation = (AnnotationValue) value;
                writer.writeAnnotation(annotation.getType(), annotation.getElements());
                break;
            case 30:
                writer.writeNull();
                break;
            case 31:
                writer.writeBoolean(((BooleanValue) value).getValue());
                break;
            case 6:
                writer.writeLong(((LongConstant) value).getValue());
                break;
            default:
                // An unrecognised code is passed to Errors.raise with the code formatted into the
                // message; the break after it runs only if raise returns.
                Errors.raise("Unrecognized value type: %d", new Object[]{value.getValueType()});
                break;
        }
    }

    @Override
    public DexWriterBase.PoolFactory createPoolFactory() {
        return new AnnotationValueWriterFactoryClass();
    }

    @Override
    public void writeObjectValue(DexWriterBase.ValueWriter writer, Object value) throws IOException {
        // The cast throws ClassCastException for any object that is not an EncodedValue.
        writeEncodedValue(writer, (EncodedValue) value);
    }

    /**
     * A non-static inner class, so each factory method passes the enclosing AnnotationValueWriter
     * to the pool it creates; createMethodSignatureCache supplies the type that writeValue expects
     * in protoPool.
     */
    public class AnnotationValueWriterFactoryClass extends DexWriterBase.PoolFactory {
        public AnnotationValueWriterFactoryClass() {
            super();
        }

        @Override
        public AnnotationPool createAnnotationPool() {
            return new AnnotationPool(AnnotationValueWriter.this);
        }

        @Override
        public AnnotationSetPool createAnnotationSetPool() {
            return new AnnotationSetPool(AnnotationValueWriter.this);
        }

        @Override
        public CallSitePool createCallSitePool() {
            return new CallSitePool(AnnotationValueWriter.this);
        }

        @Override
        public ClassPool createClassPool() {
            return new ClassPool(AnnotationValueWriter.this);
        }

        @Override
        public EncodedArrayPool createEncodedArrayPool() {
            return new EncodedArrayPool(AnnotationValueWriter.this);
        }

        @Override
        public FieldPool createFieldPool() {
            return new FieldPool(AnnotationValueWriter.this);
        }

        @Override
        public MethodHandlePool createMethodHandlePool() {
            return new MethodHandlePool(AnnotationValueWriter.this);
        }

        @Override
        public MethodPool createMethodPool() {
            return new MethodPool(AnnotationValueWriter.this);
        }

        @Override
        public MethodSignatureCache createMethodSignatureCache() {
            return new MethodSignatureCache(AnnotationValueWriter.this);
        }

        @Override
        public StringPool createStringPool() {
            return new StringPool(AnnotationValueWriter.this);
        }

        @Override
        public BinaryEncodingUtils createBinaryEncodingUtils() {
            return new BinaryEncodingUtils(AnnotationValueWriter.this);
        }

        @Override
        public TypePool createTypePool() {
            return new TypePool(AnnotationValueWriter.this);
        }
    }
}
