/*
 * Serializer for content that may be either one JSON object or an array of blocks, always decoded
 * as a List. Decoding needs a JsonValueDecoder and passes its current element to decodeContent,
 * which wraps a single object in a one-element list and decodes arrays with the shared list
 * serializer. Encoding mirrors this, writing a one-element list as a bare object and longer lists
 * as an array. The descriptor is the list serializer's own.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SamplingContentSerializer implements ValueSerializer {
	public static final SamplingContentSerializer INSTANCE = new SamplingContentSerializer();
	/**
	 * Declared before descriptor, which reads it; static fields initialize in textual order, so
	 * moving this below would leave descriptor reading null.
	 */
	public static final ValueSerializer blockListSerializer = BuiltinSerializers.getListSerializer(ContentBlockSerializer.INSTANCE);
	public static final ValueDescriptor descriptor = blockListSerializer.getDescriptor();

	@Override
	public ValueDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public List deserialize(ValueDecoder decoder) {
		JsonValueDecoder jsonDecoder;
		if (decoder instanceof JsonValueDecoder) {
			jsonDecoder = (JsonValueDecoder) decoder;
		} else {
			jsonDecoder = null;
		}

		JsonValueDecoder jsonDecoder2 = jsonDecoder;
		// Decoders other than JsonValueDecoder are rejected, because decodeContent needs the raw
		// JSON element.
		if (jsonDecoder2 == null) {
			throw new InvalidArgumentException("SamplingContentSerializer requires a Json decoder");
		}
		return this.decodeContent(jsonDecoder, jsonDecoder.getCurrentElement());
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value) {
		this.encodeList(encoder, (List) value);
	}

	public final List decodeContent(JsonValueDecoder self, JsonNode content) {
		JsonNode jsonElement = content;
		JsonValueDecoder jsonDecoder = self;
		if (!(jsonElement instanceof JsonArrayNode)) {
			if (jsonElement instanceof JsonObjectNode) {
				Object singleBlock = jsonDecoder.getModule().decodeFromElement(ContentBlockSerializer.INSTANCE, jsonElement);
				return CollectionsKt.listOf(singleBlock);
			}
			// Any element that is neither an array nor an object goes to ContentErrors.fail; the
			// null return follows only if that call returns.
			ContentErrors.fail("content must be a JSON object or array of objects, got ", jsonElement);
			return null;
		} else if (((JsonArrayNode) jsonElement).isEmpty()) {
			// An empty array throws, so a decoded list always has at least one block.
			throw new InvalidArgumentException("content must contain at least one block");
		} else {
			return (List) jsonDecoder.getModule().decodeFromElement((DecodingStrategy) blockListSerializer, jsonElement);

		}
	}

	public void encodeList(ValueEncoder encoder, List list) {
		// On encode an empty list is only logged and nothing is written, whereas decoding an empty
		// array throws.
		if (list.isEmpty()) {
			Logger.log("content must contain at least one block");
		} else {
			JsonValueEncoder jsonEncoder;
			if (encoder instanceof JsonValueEncoder) {
				jsonEncoder = (JsonValueEncoder) encoder;
			} else {
				jsonEncoder = null;
			}

			JsonValueEncoder jsonEncoder2 = jsonEncoder;
			if (jsonEncoder2 == null) {
				throw new InvalidArgumentException("SamplingContentSerializer requires a Json encoder");
			} else if (list.size() == 1) {
				JsonNode element = jsonEncoder.getModule().encodeValue(ContentBlockSerializer.INSTANCE, list.get(0));
				jsonEncoder.encodeElement(element);
			} else {
				JsonNode element = jsonEncoder.getModule().encodeValue((EncodingStrategy) blockListSerializer, list);
				jsonEncoder.encodeElement(element);
			}

		}
	}

}
