/*
 * Position and length source backed by a lazily created observable state. The first call to
 * getLength or getPosition runs the pending initializer once, falls back to a zero ClockValue when
 * there is none or it returns null, stores the result in stateHolder and drops the initializer.
 * setInitializer only takes effect before that state exists. isExhausted reads a separate boolean
 * state that starts false and is changed through setEnabled.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class AnimationClock
implements SeekableSource {
    public final MutableState enabledState = CollectionsHelper.of(Boolean.FALSE, null, 2, null);
    public Function0 initializer;
    public MutableState stateHolder;

    public static final MutableState getStateOf(AnimationClock animationClock) {
        return animationClock.stateHolder;
    }

    @Override
    public long getLength() {
        // Same lazy creation as in getPosition, so whichever runs first builds the state.
        if (this.stateHolder == null) {
            Function0 function0 = this.initializer;
            ClockValue clockValue = function0 == null ? null : (ClockValue)function0.invoke();
            if (clockValue == null) {
                clockValue = ClockValue.Companion.zero();
            }
            this.stateHolder = CollectionsHelper.of(clockValue, null, 2, null);
            // Cleared so the initializer cannot run again once the state exists.
            this.initializer = null;
        }
        MutableState mutableState = this.stateHolder;
        return ((ClockValue)mutableState.getValue()).getLength();
    }

    @Override
    public long getPosition() {
        if (this.stateHolder == null) {
            Function0 function0 = this.initializer;
            ClockValue clockValue = function0 == null ? null : (ClockValue)function0.invoke();
            if (clockValue == null) {
                clockValue = ClockValue.Companion.zero();
            }
            this.stateHolder = CollectionsHelper.of(clockValue, null, 2, null);
            this.initializer = null;
        }
        MutableState mutableState = this.stateHolder;
        return ((ClockValue)mutableState.getValue()).getPosition();
    }

    @Override
    public boolean isExhausted() {
        return (Boolean)this.enabledState.getValue();
    }

    public void setMode(int mode) {
        // Writes to the shared ModeHolder state rather than to this instance.
        ModeHolder.INSTANCE.getState().setValue(PointerKeyboardModifiers.create(mode));
    }

    public final void setInitializer(Function0 function0) {
        if (this.stateHolder == null) {
            this.initializer = function0;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabledState.setValue(enabled);
    }
}
