/*
 * Holds the value of a "ConstantValue" attribute, which must be a TypeRef or an int, long, float
 * or double constant wrapper; getTag reports 8.
 */
package unnamed;

public final class ConstantValueAttribute extends AttributeBase {
    public final AbstractTypeWrapper value;

    public ConstantValueAttribute(AbstractTypeWrapper typeWrapper) {
        super("ConstantValue");
        if (!(typeWrapper instanceof TypeRef) && !(typeWrapper instanceof IntConstant) && !(typeWrapper instanceof LongConstant) && !(typeWrapper instanceof FloatConstant) && !(typeWrapper instanceof DoubleConstant)) {
            // Null gets its own message through ArgumentError; any other unsupported wrapper type
            // goes to Errors3.
            if (typeWrapper == null) {
                ArgumentError.fail("constantValue == null");
                throw null;
            }
            Errors3.fail("bad type for constantValue");
            throw null;
        }
        this.value = typeWrapper;
    }

    public AbstractTypeWrapper getValue() {
        return value;
    }

    @Override
    public int getTag() {
        return 8;
    }
}
