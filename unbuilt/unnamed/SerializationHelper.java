/*
 * Encodes a value as a JSON object through a new StreamingJsonEncoder, which gets one empty
 * encoder slot for each WriteMode entry.
 */
package unnamed;

public abstract class SerializationHelper {
    public static final void writeObject(Json parser, InternalJsonWriter module,
            SerializationStrategy kind, Object value) {
        new StreamingJsonEncoder(module, parser, WriteMode.OBJ,
                new JsonEncoder[WriteMode.getEntries().size()]).encodeSerializableValue(kind, value);
    }
}
