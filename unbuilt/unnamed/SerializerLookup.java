/*
 * Chooses how to deserialize a polymorphic notification element. It tries a type-based selector
 * first, then a shape-based one. If neither returns a strategy, it falls back to the fallback
 * notification serializer.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;

public final class SerializerLookup extends ContentPolymorphicSerializer {

    public static final SerializerLookup INSTANCE = new SerializerLookup();

    @Override
    public DeserializationStrategy findSerializer(JsonElement jsonElement) {
        DeserializationStrategy byType = SerializerSelectors.selectByType(jsonElement);
        // A shape match is consulted only when no type match exists, so the type selector wins
        // whenever both would match.
        if (byType == null) {
            DeserializationStrategy byShape = SerializerSelectors.selectByShape(jsonElement);
            if (byShape == null) {
                return (DeserializationStrategy) FallbackNotification.Companion.serializer();
            }
            return byShape;
        }
        return byType;
    }

    public SerializerLookup() {
        // Registers Notification2 as the base class this polymorphic serializer handles.
        super(Reflection.getOrCreateKotlinClass(Notification2.class));
    }
}
