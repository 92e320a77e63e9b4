package unnamed;

/**
 * Mutable long state whose boxed getValue and setValue route to the primitive getLong and
 * applyLong.
 */
public interface MutableLongState extends MutableState, LongValueState {
    @Override
    long getLong();

    void applyLong(long value);

    @Override
    default Long getValue() {
        return this.getLong();
    }

    @Override
    default void setValue(Object value) {
        // A non-Number argument fails the cast, and null fails the longValue call.
        this.setLong(((Number)value).longValue());
    }

    default void setLong(long value) {
        this.applyLong(value);
    }
}
