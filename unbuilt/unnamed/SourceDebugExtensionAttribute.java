/*
 * Attribute named SourceDebugExtension that holds a required smap string reference. Its length is
 * the string's UTF-8 size plus 6.
 */
package unnamed;

public final class SourceDebugExtensionAttribute extends BaseAttribute {
    public final TypeRef smapString;

    public SourceDebugExtensionAttribute(TypeRef smapString) {
        super("SourceDebugExtension");
        if (smapString == null) {
            ArgumentError.fail("smapString == null");
            // If fail returns, throw null raises a NullPointerException, so construction still
            // stops.
            throw null;
        }
        this.smapString = smapString;
    }

    public TypeRef getSmapString() {
        return this.smapString;
    }

    @Override
    public int length() {
        return this.smapString.utf8Size() + 6;
    }
}
