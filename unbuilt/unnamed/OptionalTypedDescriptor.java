/*
 * Descriptor whose two constructors forward to BaseDescriptor with a null last argument; the
 * shorter one also passes a null schema name and an empty table name.
 */
package unnamed;

import java.util.Optional;

public class OptionalTypedDescriptor extends BaseDescriptor {

    public OptionalTypedDescriptor(String defaultSchema, Optional typeName) {
        super(null, Optional.empty(), defaultSchema, typeName, null);
    }

    public OptionalTypedDescriptor(String schemaName, Optional tableName, String defaultSchema, Optional typeName) {
        super(schemaName, tableName, defaultSchema, typeName, null);
    }
}
