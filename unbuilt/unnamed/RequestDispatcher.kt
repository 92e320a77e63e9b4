/*
 * Routes a decoded JSON element to a handler chosen by its kind: objects get a named handler,
 * arrays an indexed sequence, and the listed primitives a params handler. The chosen handler then
 * decodes with the given deserializer. dispatchNamedRequest skips this choice and gives the named
 * handler the method and descriptor.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Decodes [element] with a handler picked by the element's kind.
 */
internal fun dispatchRequest(
    json: Json,
    element: JsonElement,
    deserializer: DeserializationStrategy<*>,
): Any = when (element) {
    is JsonObject -> NamedRequestHandler(json, element)
    is JsonArray -> IndexedSequence(json, element)
    is PingRequest, EmptyRequest -> ParamsRequestHandler(json, element as JsonPrimitive)
    else -> throw NoWhenBranchMatchedException()
}.handle(deserializer)

/**
 * Unlike the generic path, the handler here receives the method name and the deserializer's
 * descriptor as well.
 */
internal fun dispatchNamedRequest(
    json: Json,
    method: String,
    element: JsonObject,
    deserializer: DeserializationStrategy<*>,
): Any = NamedRequestHandler(json, element, method, deserializer.descriptor).handle(deserializer)
