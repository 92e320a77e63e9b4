/*
 * Mutable holder for a nullable Float: setValue stores it, getValue returns the last stored value,
 * and clear resets it to null.
 */
package unnamed;

public final class FloatHolder {
    public Float value;

    public final Float getValue() {
        return this.value;
    }

    public final void clear() {
        this.value = null;
    }

    public final void setValue(Float value) {
        this.value = value;
    }
}
