/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy once, by reflection, in the static
 * initializer. When asked, it switches that policy on for a given executor. If the lookup fails,
 * the cached method stays null and enableRemoveOnCancel reports false instead of throwing.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ExecutorCompat {
    public static final Method removeOnCancelPolicyMethod;

    static {
        Method method = null;
        try {
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", new Class[] { Boolean.TYPE });
        } catch (Throwable unused) {
        }
        // Assigned after the try, so the final field is set even when the lookup threw.
        removeOnCancelPolicyMethod = method;
    }

    /**
     * Returns true only when the executor is a ScheduledThreadPoolExecutor, the method was found
     * and the call succeeded; any Throwable from the invocation yields false.
     */
    public static final boolean enableRemoveOnCancel(Executor executor) {
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
        Method method;
        try {
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            } else {
                scheduledThreadPoolExecutor = null;
            }
            if (scheduledThreadPoolExecutor != null && (method = removeOnCancelPolicyMethod) != null) {
                method.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }
}
