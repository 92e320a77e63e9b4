/*
 * Chooses a serializer for a schema element by reading its "type" entry. vr5.o turns the element
 * into a map. "string" and "array" go to helpers that inspect further keys, while "number",
 * "integer" and "boolean" map straight to companion serializers. A missing "type" or an unusable
 * one goes to Errors.fail, and an unknown type name throws e7a.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Reflection;

/**
 * A serializer for primitive and basic schema definitions.
 */
public final class PrimitiveSchemaSerializer extends mr5 {

    @Override
    public n03 f(sr5 element) {
        // element.getClass() throws NullPointerException on a null element before any lookup runs.
        element.getClass();

        zs5 js = vr5.o(element);
        sr5 typeElement = (sr5) js.get("type");
        if (typeElement == null) {
            // If Errors.fail returns, the caller receives null.
            Errors.fail("Missing 'type' in PrimitiveSchemaDefinition: ",
                    element);
            return null;
        } else {
            if (typeElement instanceof ft5) {
                ft5 p = (ft5) typeElement;
                // p.a() is used as the type name only when p is an ft5 and p.b() holds; every
                // other case falls to the failure at the end.
                if (p.b()) {
                    String type = p.a();
                    switch (type) {
                        case "string": {
                            return objectSerializer(js);
                        }
                        case "number": {
                            return (n03) ee3.Companion.serializer();
                        }
                        case "integer": {
                            return (n03) cl5.Companion.serializer();
                        }
                        case "boolean": {
                            return (n03) yg0.Companion.serializer();
                        }
                        case "array": {
                            return arraySerializer(js);
                        }
                        default: {
                            throw new e7a("Unknown PrimitiveSchemaDefinition type: '" +
                                    type + "'");
                        }
                    }
                }
            }
        }
        Errors.fail("Expected 'type' to be a string but was: ", typeElement);
        return null;
    }

    /**
     * The keys are checked in order, so a map holding both "enumNames" and "enum" gets c86; a map
     * with none of the three keys gets d0b.
     */
    public final n03 objectSerializer(Map js) {
        if (js.containsKey("enumNames")) {
            return (n03) c86.Companion.serializer();
        }
        if (js.containsKey("enum")) {
            return (n03) lac.Companion.serializer();
        }
        if (js.containsKey("oneOf")) {
            return (n03) ntb.Companion.serializer();
        }
        return (n03) d0b.Companion.serializer();
    }

    /**
     * Without an "items" entry, itemsObject stays null and iac is chosen; only an items map
     * containing "anyOf" selects ktb.
     */
    public final n03 arraySerializer(Map js) {
        sr5 it = (sr5) js.get("items");
        Map itemsObject;
        if (it != null) {
            itemsObject = vr5.o(it);
        } else {
            itemsObject = null;
        }
        Map itemsDefinition = itemsObject;
        return itemsDefinition != null && itemsDefinition.containsKey("anyOf")
                ? (n03) ktb.Companion.serializer()
                : (n03) iac.Companion.serializer();
    }

    public static final PrimitiveSchemaSerializer INSTANCE = new PrimitiveSchemaSerializer();

    public PrimitiveSchemaSerializer() {
        // Passes do8's Kotlin class to the mr5 base.
        super(Reflection.getOrCreateKotlinClass(do8.class));
    }
}
