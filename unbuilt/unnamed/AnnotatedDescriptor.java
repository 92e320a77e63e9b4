/*
 * Serializes a fixed value as an empty structure. Encoding writes a start and an end with no
 * elements, and decoding checks that no element follows and returns the value given at
 * construction. The descriptor is built lazily, and its builder callback copies the current
 * annotations list onto it, so annotations must be set before b() is first called.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AnnotatedDescriptor implements kv5 {
    /**
     * The three-argument constructor replaces this list after delegating. The descriptor still
     * gets the new list because the lazy builder reads the field only on the first b().
     */
    public List annotations;
    public final Lazy descriptor;
    public final Object value;

    public AnnotatedDescriptor(String serialName, Object value) {
        this.value = value;
        this.annotations = CollectionsKt.emptyList();
        // PUBLICATION lets concurrent first calls each build a descriptor, but only one result is
        // stored and returned after that.
        this.descriptor = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createDescriptor(serialName, this));
    }

    public AnnotatedDescriptor(String serialName, Object value, Annotation[] classAnnotations) {
        this(serialName, value);
        this.annotations = ArraysKt.asList(classAnnotations);
    }

    public static final Unit addAnnotations(AnnotatedDescriptor annotatedDescriptor, ClassBuilder classBuilder) {
        // getClass() forces a NullPointerException on a null builder.
        classBuilder.getClass();
        classBuilder.setAnnotations(annotatedDescriptor.annotations);
        return Unit.INSTANCE;
    }

    public static s6a createDescriptor(String str, AnnotatedDescriptor annotatedDescriptor) {
        return y6a.c(str, p1b.d.a, new s6a[0], (Function1<ClassBuilder, Unit>) classBuilder -> addAnnotations(annotatedDescriptor, classBuilder));
    }

    @Override
    public s6a b() {
        return (s6a) this.descriptor.getValue();
    }

    @Override
    public void c(ValueVisitor encoder, Object value) {
        encoder.getClass();
        value.getClass();
        // Nothing is written between start and end, so the encoded form carries no fields of
        // value.
        encoder.startEntry(b()).endEntry(b());
    }

    @Override
    public Object e(Value2 decoder) {
        decoder.getClass();
        s6a descriptor = b();
        ElementDecoder elementDecoderElement = decoder.getElement(descriptor);
        if (!elementDecoderElement.isSequential()) {
            int iDecodeCollectionSize = elementDecoderElement.decodeCollectionSize(b());
            // -1 is the only accepted result here; sequential decoders skip this check entirely.
            if (iDecodeCollectionSize != -1) {
                throw new InvalidArgumentException("Unexpected index " + iDecodeCollectionSize);
            }
        }
        Unit unit = Unit.INSTANCE;
        elementDecoderElement.endStructure(descriptor);
        // The decoded input never feeds the result; the constructor value comes back every time.
        return this.value;
    }
}
