/*
 * Starts named timers from a TimerSpec and Duration, and reports the name of its scope.
 */
package unnamed;

import java.time.Duration;

public interface ScopedTimerFactory {
    TokenizeResult startTimer(String str, TimerSpec spec, Duration duration);

    String getScopeName();
}
