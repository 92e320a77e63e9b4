/*
 * Immutable method-handle reference pairing an int handle type with its target reference. of
 * converts any MethodHandleSpec, choosing field or method conversion according to the type.
 */
package unnamed;

public class MethodHandleReference extends IndexedReference2 implements FieldSpec {
    public final FieldSpec reference;
    public final int type;

    public MethodHandleReference(int type, FieldSpec methodRef) {
        this.type = type;
        this.reference = methodRef;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public StateHolder getHandleReference() {
        return this.reference;
    }

    public static MethodHandleReference of(MethodHandleSpec handle) {
        if (handle instanceof MethodHandleReference) {
            return (MethodHandleReference) handle;
        }
        int type = handle.getType();
        FieldSpec reference;
        // Types 0 to 3 convert the target as a field and types 4 to 8 as a method: type 6 goes
        // through MethodDescriptor.from.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                reference = SimpleField.copyOf((FieldInfo3) handle.getHandleReference());
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                reference = MethodDescriptor.from((MethodRef) handle.getHandleReference());
                break;
            default:
                // Any other type is reported through throwFormatted with the type number in the
                // message.
                FormattedErrors.throwFormatted("Invalid method handle type: %d", new Object[]{Integer.valueOf(type)});
                return null;
        }
        return new MethodHandleReference(type, reference);
    }
}
