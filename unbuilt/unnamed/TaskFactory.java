/*
 * Builds a ContextSuspendValue carrying the coroutine context when TaskConfig is enabled or the
 * caller forces it, otherwise a SimpleSuspendValue without the context.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.CoroutineContext;

public abstract class TaskFactory {
    public static final SuspendValue create(Object key, List events, Object dispatcher, CoroutineContext coroutineContext, boolean alwaysUseContext) {
        if (TaskConfig.isEnabled() || alwaysUseContext) {
            return new ContextSuspendValue(key, events, dispatcher, coroutineContext);
        }
        return new SimpleSuspendValue(dispatcher, key, events);
    }
}
