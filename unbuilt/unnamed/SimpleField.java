/*
 * An immutable field description with a value, a name and a type. `copyOf` turns any `FieldInfo3`
 * into this form by reading its three getters.
 */
package unnamed;

public class SimpleField extends FieldBase implements FieldSpec {
    public final String value;
    public final String name;
    public final String type;

    /**
     * The `signature` argument is stored as `value`, which is what `getValue` returns.
     */
    public SimpleField(String signature, String name, String type) {
        this.value = signature;
        this.name = name;
        this.type = type;
    }

    /**
     * Returns the same instance when it is already a `SimpleField`, so callers may get back their
     * own object instead of a copy.
     */
    public static SimpleField copyOf(FieldInfo3 other) {
        if (other instanceof SimpleField) {
            return (SimpleField) other;
        }
        return new SimpleField(other.getValue(), other.getName(), other.getType());
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }
}
