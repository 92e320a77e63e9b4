/*
 * Immutable value made of two Optionals, a name and a ValueType, built directly or copied field by
 * field from a TypedTag.
 */
package unnamed;

import java.util.Objects;
import java.util.Optional;

public class TypedValue3 {

    public final Optional primary;

    public final Optional secondary;

    public final String name;

    public final ValueType type;

    public TypedValue3(Optional primary, Optional secondary, String name, ValueType type) {
        // Every argument is null-checked, so a null through either constructor throws
        // NullPointerException.
        this.primary = Objects.requireNonNull(primary);
        this.secondary = Objects.requireNonNull(secondary);

        this.name = Objects.requireNonNull(name);
        this.type = Objects.requireNonNull(type);
    }

    public TypedValue3(TypedTag typedTag) {
        this(typedTag.getPrimary(), typedTag.getSecondary(), typedTag.getName(), typedTag.getType());
    }

    public ValueType getType() {
        return this.type;
    }

    public Optional getPrimary() {
        return this.primary;
    }

    public String getName2() {
        return this.name;
    }

    @Override
    public String toString() {
        // The name appears under the label value.
        return "<" + this.getClass().getName() + " (type=" + this.getType() + ", value=" + this.getName2() + ")>";
    }

}
