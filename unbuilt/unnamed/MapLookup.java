/*
 * Looks up a Value6 by its string form in the shared LITERALS map and returns whatever that map
 * holds for the key.
 */
package unnamed;

public class MapLookup extends LiteralValues {
    @Override
    public Object lookup(Value6 value6) {
        String stringValue = getStringValue(value6);
        return LITERALS.get(stringValue);
    }
}
