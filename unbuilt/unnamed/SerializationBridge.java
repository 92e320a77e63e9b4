/*
 * Converts between pairs of model types by encoding one to a JSON element with its serializer and
 * decoding that element with the other's. The reverse direction builds the target directly from
 * the type's string value and the params encoded to JSON, leaving the element null when there are
 * no params. Both round trips create their own JSON instances on each call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class SerializationBridge {
    /**
     * The string is normalized before parsing, so inputs differing only in what normalize removes
     * parse to the same id.
     */
    public static final RequestId parseIdentifier(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return RequestId.Companion.parse(RequestId.Companion.normalize(str));
    }

    /**
     * The two types must serialize to compatible JSON shapes; decoding fails if the JSON from
     * JsonType does not fit Notification2.
     */
    public static final Notification2 fromJsonType(JsonType jsonType) {
        Intrinsics.checkNotNullParameter(jsonType, "<this>");
        JsonParser json = JsonFactory.create();
        JsonParser Json = JsonFactory.create();
        Json.getSerializersModule();
        JsonElement jsonElement = Json.encodeToJsonElement((EncodingStrategy) JsonType.Companion.serializer(), jsonType);
        json.getSerializersModule();
        return (Notification2) json.decodeFromJsonElement((DecodingStrategy) Notification2.Companion.serializer(), jsonElement);
    }

    /**
     * Same round trip as fromJsonType, going from JsonSpec to McpRequest.
     */
    public static final McpRequest toJsonSpec(JsonSpec jsonSpec) {
        Intrinsics.checkNotNullParameter(jsonSpec, "<this>");
        JsonParser json = JsonFactory.create();
        JsonParser Json = JsonFactory.create();
        Json.getSerializersModule();
        JsonElement jsonElement = Json.encodeToJsonElement((EncodingStrategy) JsonSpec.Companion.serializer(), jsonSpec);
        json.getSerializersModule();
        return (McpRequest) json.decodeFromJsonElement((DecodingStrategy) McpRequest.Companion.serializer(), jsonElement);
    }

    /**
     * Absent params give a null element rather than an empty JSON object.
     */
    public static final JsonType toJsonType(Notification2 notification2) {
        JsonElement jsonElement;
        Intrinsics.checkNotNullParameter(notification2, "<this>");
        String value = notification2.getType().getValue();
        NotificationParams params = notification2.getParams();
        if (params != null) {
            JsonParser Json = JsonFactory.create();
            Json.getSerializersModule();
            jsonElement = Json.encodeToJsonElement((EncodingStrategy) NotificationParams.Companion.serializer(), params);
        } else {
            jsonElement = null;
        }
        return new JsonType(value, jsonElement);
    }

    public static final JsonSpec fromJsonSpec(McpRequest mcpRequest) {
        JsonElement jsonElement;
        Intrinsics.checkNotNullParameter(mcpRequest, "<this>");
        String value = mcpRequest.getType().getValue();
        RequestParams params = mcpRequest.getParams();
        if (params != null) {
            JsonParser Json = JsonFactory.create();
            Json.getSerializersModule();
            jsonElement = Json.encodeToJsonElement((EncodingStrategy) RequestParams.Companion.serializer(), params);
        } else {
            jsonElement = null;
        }
        // The first constructor argument is passed as null, with the value string and params
        // element after it.
        return new JsonSpec(null, value, jsonElement, 1, null);
    }
}
