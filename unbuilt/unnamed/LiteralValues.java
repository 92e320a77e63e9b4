/*
 * Maps the words true and false to Boolean constants in a shared static map, and reads a value's
 * text by casting it to TextValue2.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class LiteralValues implements ValueSource {
    public static final Map<String, Object> LITERALS;

    static {
        HashMap map = new HashMap();
        LITERALS = map;
        map.put("true", Boolean.TRUE);
        map.put("false", Boolean.FALSE);
    }

    public String getStringValue(Value6 value) {
        return ((TextValue2) value).getText();
    }
}
