package unnamed;

import kotlin.jvm.internal.Reflection;

/**
 * Picks the deserializer for a {@link Request} from its "method" property.
 */
public final class RequestSerializerResolver extends PolymorphicContentSerializer {

    public static final RequestSerializerResolver INSTANCE = new RequestSerializerResolver();

    public RequestSerializerResolver() {
        super(Reflection.getOrCreateKotlinClass(Request.class));
    }

    /**
     * Finds a deserialization strategy based on the method property in the element.
     *
     * @param element the incoming JSON element
     * @return the serializer registered for the method, or the fallback request serializer
     */
    @Override
    public DeserializationStrategy selectDeserializer(JsonElement element) {
        // Lookup order is primary registry, then secondary, then FallbackRequest's serializer, so
        // an unregistered method still decodes.
        String method = RequestSerialization.methodOf(element);
        if (method != null) {
            DeserializationStrategy result = RequestSerialization.serializerFor(method);
            if (result == null) {
                DeserializationStrategy secondary = RequestSerialization.secondarySerializerFor(method);
                return secondary == null ? (DeserializationStrategy) FallbackRequest.Companion.serializer() : secondary;
            }

            return result;
        } else {
            // Logged before SerializationErrors.fail so the offending element is recorded.
            RequestSerialization.logger().log(() -> {
                    return "Missing 'method' for Request: " + element;
                }
            );
            SerializationErrors.fail("Missing 'method' for Request: ", element);
            return null;
        }
    }
}
