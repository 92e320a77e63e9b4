package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Builds JSON Schema fragments. Each method sets "type", adds the description, and rejects a null
 * argument with NullPointerException via getClass().
 */
public final class SchemaBuilder {
public static final SchemaBuilder INSTANCE = new SchemaBuilder();
public SchemaBuilder() { 
}

public final JsonObject booleanSchema(String description) { 
description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonObjectBuilderKt.put(schema, "type", "boolean");
JsonObjectBuilderKt.put(schema, "description", description);

return schema.a();
}

/**
 * Values appear in the enum array in the order given; with no values the array is empty.
 */
public final JsonObject enumSchema(String description, String... values) {
description.getClass();
values.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonObjectBuilderKt.put(schema, "type", "string");

JsonArrayBuilder arr = new JsonArrayBuilder();
for(String value: values) {
 arr.a(JsonUtils.primitive(value));
}
Unit u = Unit.INSTANCE; 

schema.b("enum", arr.b());
JsonObjectBuilderKt.put(schema, "description", description);

return schema.a();
}

public final JsonObject integerSchema(String description) { 
description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonObjectBuilderKt.put(schema, "type", "integer");
JsonObjectBuilderKt.put(schema, "description", description);


return schema.a();
}

/**
 * Builds an array whose items are objects. For example, properties {"id": integer schema} and
 * required ["id"] give items {type object, properties {id ...}, required [id]}.
 */
public final JsonObject objectArraySchema(String description, Map properties, List required) { description.getClass();
properties.getClass();
required.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
String k = "type";
JsonObjectBuilderKt.put(schema, k, "array");

JsonObjectBuilder items1 = new JsonObjectBuilder();
String o = "type";
String n = "object";
JsonObjectBuilderKt.put(items1, o, n);

JsonObjectBuilder props = new JsonObjectBuilder();
Iterator iterator = properties.entrySet().iterator();
while(iterator.hasNext()) {
// Keys must be Strings and values JsonElements, or the casts throw ClassCastException.
Map.Entry entry = (Map.Entry) iterator.next();
Object key = (String) entry.getKey();
Object value = (JsonElement) entry.getValue();
props.b((String) key, (JsonElement)value);
}
Unit unit = Unit.INSTANCE;
items1.b("properties", props.a());

// An empty required list leaves the "required" key out entirely instead of writing an empty array.
if (!required.isEmpty()) {
JsonArrayBuilder arr = new JsonArrayBuilder();
for(Object item: required) {
String v = (String) item;
arr.a(JsonUtils.primitive(v));
}
Unit u = Unit.INSTANCE;
items1.b("required", arr.b());
}
schema.b("items", items1.a());
JsonObjectBuilderKt.put(schema, "description", description);
return schema.a();

}

public final JsonObject stringSchema(String description) { 
description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonObjectBuilderKt.put(schema, "type", "string");
JsonObjectBuilderKt.put(schema, "description", description);

return schema.a();
}

/**
 * The result holds type array, items {type string} and the description.
 */
public final JsonObject stringArraySchema(String description) { description.getClass();
JsonObjectBuilder schema = new JsonObjectBuilder();
JsonObjectBuilderKt.put(schema, "type", "array");

JsonObjectBuilder items = new JsonObjectBuilder();
JsonObjectBuilderKt.put(items, "type", "string");
Unit u =  Unit.INSTANCE; 
JsonObject o = items.a();
schema.b("items", o);
JsonObjectBuilderKt.put(schema, "description", description);
JsonObject oo = schema.a();
return oo;
}
}
