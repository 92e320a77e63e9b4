/*
 * Deserializes RequestId by looking at the raw JSON element and choosing the serializer of either
 * the Textual or the Numeric variant. The base class is given RequestId's Kotlin class, and one
 * shared INSTANCE is created when the class loads.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;

public final class RequestIdSerializer extends mr5 {
    public static final RequestIdSerializer INSTANCE;

    static {
        INSTANCE = new RequestIdSerializer();
    }

    public RequestIdSerializer() {
        super(Reflection.getOrCreateKotlinClass(RequestId.class));
    }

    // Picks the RequestId variant's serializer from the kind of JSON primitive.
    @Override
    public DeserializationStrategy f(JsonElement element) {
        element.getClass();
        // String primitives are tested first, so a quoted "42" becomes Textual. An unquoted 42
        // goes on to the second test and is Numeric only if JsonElementKt.r returns non-null.
        if (element instanceof JsonPrimitive && ((JsonPrimitive) element).isString())
            return (DeserializationStrategy) RequestId.Textual.Companion.serializer();
        if (element instanceof JsonPrimitive && JsonElementKt.r((JsonPrimitive) element) != null)
            return (DeserializationStrategy) RequestId.Numeric.Companion.serializer();
        // Objects, arrays and primitives that fail both tests reach Errors.fail along with the
        // element.
        Errors.fail("Invalid RequestId type: ", element);
        return null;
    }
}
