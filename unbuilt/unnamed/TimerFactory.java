/*
 * Creates ScopedTimer instances, and createTimer passes its arguments through with the scope moved
 * after the tick supplier. The $default variant fills in defaults chosen by mask bits: bit 1 gives
 * an empty name, and bit 4 gives a tick supplier that reads TickClock.currentMillis.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class TimerFactory {
    public static final ScopedTimer createTimer(TimerScope scope, String name, long interval, Function0 getMonotonicTick, Function1 action) {
        return new ScopedTimer(name, interval, getMonotonicTick, scope, action);
    }

    public static ScopedTimer createTimer$default(TimerScope scope, String name, long interval, Function0 getMonotonicTick, Function1 action, int mask, Object marker) {
        if ((mask & 1) != 0) {
            name = "";
        }
        if ((mask & 4) != 0) {
            getMonotonicTick = TimerFactory::createTimer$lambda$0;
        }
        return createTimer(scope, name, interval, getMonotonicTick, action);
    }

    public static long createTimer$lambda$0() {
        return TickClock.currentMillis();
    }
}
