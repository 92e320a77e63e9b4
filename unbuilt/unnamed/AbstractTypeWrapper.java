/*
 * Adapts a wrapped type to TypeDescriptor: kind and access flags are forwarded to getType(), the
 * result always counts as a reference, and asType returns this wrapper itself.
 */
package unnamed;

public abstract class AbstractTypeWrapper extends TypedComparable implements TypeDescriptor {
    @Override
    public final int getKind() {
        return getType().getKind();
    }

    @Override
    public final boolean isReference() {
        return true;
    }

    @Override
    public final int getAccessFlags() {
        return getType().getAccessFlags();
    }

    @Override
    public final TypeDescriptor asType() {
        return this;
    }
}
