/*
 * A typed value that has a table, an owner, a type and raw int data. resolveValue handles only
 * reference types. It looks the data up in the name context and falls back to that context's
 * parser, returning null if the table is missing or neither yields a value.
 */
package unnamed;

public interface TypedValue2 {

    default ResourceValue resolveValue() {
        ResourceValue result = null;
        AttributeType type = getType();
        if (type != null && type.isReference()) {
            NameContext nameContext = getTable();
            if (nameContext == null) {
                return null;
            }
            int data = getData();
            result = nameContext.lookupValue(data);
            if (result == null) {
                ArscParser parser = nameContext.getParser();
                if (parser != null) {
                    ResourceValue resolved = parser.resolveFrom(nameContext, data);
                    result = resolved;
                }
            }
        }
        return result;
    }

    default Float asFloat() {
        if (getType() != AttributeType.FLOAT) {
            return null;
        }
        // The bits are reinterpreted, not converted, so data 0x3F800000 gives 1.0f.
        return Float.intBitsToFloat(getData());
    }

    NameContext getTable();

    AttributeType getType();

    int getData();

    ContextProvider getOwner();

}
