/*
 * Builds JSON schema objects with kotlinx.serialization builders. Each static method puts the
 * type, then any enum, items, properties or required entries, then the description, and returns
 * the built JsonObject. The getClass() calls make a null argument fail with NullPointerException
 * before anything is built.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonArrayBuilder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

public final class SchemaBuilder {
public static final SchemaBuilder INSTANCE = new SchemaBuilder();
public SchemaBuilder() { 
}

public static JsonObject booleanSchema(String description) { 
description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonElementBuildersKt.put(schema, "type", "boolean");
JsonElementBuildersKt.put(schema, "description", description);

return schema.build();
}

public static JsonObject enumSchema(String description, String... values) {
description.getClass();
values.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonElementBuildersKt.put(schema, "type", "string");

JsonArrayBuilder arr = new JsonArrayBuilder();
// For enumSchema("mode", "a", "b") this yields
// {"type":"string","enum":["a","b"],"description":"mode"}.
for(String value: values) {
 arr.add(JsonElementKt.JsonPrimitive(value));
}

schema.put("enum", arr.build());
JsonElementBuildersKt.put(schema, "description", description);

return schema.build();
}

public static JsonObject integerSchema(String description) { 
description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonElementBuildersKt.put(schema, "type", "integer");
JsonElementBuildersKt.put(schema, "description", description);


return schema.build();
}

public static JsonObject objectArraySchema(String description, Map properties, List required) { description.getClass();
properties.getClass();
required.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonElementBuildersKt.put(schema, "type", "array");

JsonObjectBuilder items = new JsonObjectBuilder();
JsonElementBuildersKt.put(items, "type", "object");

JsonObjectBuilder props = new JsonObjectBuilder();
// Keys must be Strings and values must be JsonElements, or the casts throw ClassCastException.
// Each entry becomes one property schema inside items.
Iterator iterator = properties.entrySet().iterator();
while(iterator.hasNext()) {
Map.Entry entry = (Map.Entry) iterator.next();
String key = (String) entry.getKey();
JsonElement value = (JsonElement) entry.getValue();
props.put(key, value);
}
items.put("properties", props.build());

// An empty required list leaves the key out rather than writing an empty array. A non-String
// element throws on the cast.
if (!required.isEmpty()) {
JsonArrayBuilder arr = new JsonArrayBuilder();
for(Object item: required) {
String v = (String) item;
arr.add(JsonElementKt.JsonPrimitive(v));
}
items.put("required", arr.build());
}
// The object schema sits under items, so it describes each array element rather than the array
// itself.
schema.put("items", items.build());
JsonElementBuildersKt.put(schema, "description", description);
return schema.build();

}

public static JsonObject stringSchema(String description) { 
description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonElementBuildersKt.put(schema, "type", "string");
JsonElementBuildersKt.put(schema, "description", description);

return schema.build();
}

/**
 * Produces {"type":"array","items":{"type":"string"},"description":...} with no further limits on
 * the items.
 */
public static JsonObject stringArraySchema(String description) { description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonElementBuildersKt.put(schema, "type", "array");

JsonObjectBuilder items = new JsonObjectBuilder();
JsonElementBuildersKt.put(items, "type", "string");
schema.put("items", items.build());
JsonElementBuildersKt.put(schema, "description", description);
return schema.build();
}
}
