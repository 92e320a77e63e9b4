package unnamed;

/**
 * Float-backed MutableState: getValue boxes getFloatValue, and setValue converts any Number
 * through setFloat to setFloatRaw. A value that is not a Number throws ClassCastException.
 */
public interface ProgressAnimator extends HasFloatValue, MutableState {

    @Override
    default Float getValue() {
        return getFloatValue();
    }

    @Override
    float getFloatValue();

    default void setFloat(float value) {
        setFloatRaw(value);
    }

    @Override
    default void setValue(Object obj) {
        setFloat(((Number) obj).floatValue());
    }

    void setFloatRaw(float value);
}
