/*
 * Wraps one StoredValue, returns it from getValue, and passes null to the superclass.
 */
package unnamed;

public final class ValueBox extends BoxedValue {
    public final StoredValue value;

    public ValueBox(StoredValue value) {
        super(null);
        this.value = value;
    }

    @Override
    public StoredValue getValue() {
        return this.value;
    }
}
