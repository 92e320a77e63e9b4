/*
 * Parameter descriptor with final type, annotations and name fields and no signature. The static
 * from turns any ParameterDescriptor into this class and returns the same object when it already
 * is one. CONVERTER pairs from with an instanceof test so that convertAll can map a whole iterable
 * through it.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public class TypeDescriptor2 extends AbstractParameterDescriptor {
    public final static ItemConverter CONVERTER = new ItemConverter() {
        @Override
        public Object transform(final Object value) {
            // Casts without a check, so a value that is not a ParameterDescriptor throws
            // ClassCastException.
            return convert((ParameterDescriptor) value);
        }

        @Override
        public boolean accepts(final Object value) {
            // True only for TypeDescriptor2 instances; null passes the cast and yields false.
            return isTypeDescriptor((ParameterDescriptor) value);
        }

        public boolean isTypeDescriptor(ParameterDescriptor value) {
            return value instanceof TypeDescriptor2;
        }

        public TypeDescriptor2 convert(ParameterDescriptor value) {
            return TypeDescriptor2.from(value);
        }
    };
    public final String type;
    public final Set annotations;
    public final String name;

    /**
     * TypeDescriptor2 constructor.
     *
     * @param type
     *         The descriptor type.
     * @param annotations
     *         Descriptor annotations.
     * @param name
     *         The descriptor name.
     */
    public TypeDescriptor2(String type, Set annotations, String name) {
        this.type = type;
        // Annotations go through ElementDescriptor.copyOf, while type and name are stored as
        // given.
        this.annotations = ElementDescriptor.copyOf(annotations);
        this.name = name;
    }

    /**
     * @param iterable
     *         Items to convert.
     *
     * @return Converted items.
     */
    public static List convertAll(Iterable iterable) {
        return CONVERTER.transformAll(iterable);
    }

    /**
     * @param descriptor
     *         Descriptor to convert.
     *
     * @return TypeDescriptor2 instance of the descriptor.
     */
    public static TypeDescriptor2 from(ParameterDescriptor descriptor) {
        // Returning the argument itself keeps identity and builds nothing; a null descriptor skips
        // this test and then throws NullPointerException on getType.
        if (descriptor instanceof TypeDescriptor2) return (TypeDescriptor2) descriptor;

        return new TypeDescriptor2(descriptor.getType(),
                descriptor.getAnnotations(),
                descriptor.getName()
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType() {
        return this.type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set getAnnotations() {
        return this.annotations;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSignature() {
        // Always null, so callers must handle a missing signature.
        return null;
    }
}
