/*
 * Holds the most recent Context and tells every registered listener when a new one is attached. A
 * listener added while a context is held is called with it straight away, and clearing the context
 * notifies no one.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder2 {

    public volatile Context context;
    /**
     * Copy-on-write set, so attachContext loops over a snapshot; re-adding a listener leaves the
     * set unchanged, though addListener still calls it with the current context.
     */
    public final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    public final void addListener(ContextListener listener) {
        listener.getClass();
        final Context currentContext = context;
        if (currentContext != null) {
            listener.onContextAvailable(currentContext);
        }
        listeners.add(listener);
    }

    public final void clearContext() {
        context = null;
    }

    public final void attachContext(Context context) {
        context.getClass();
        this.context = context;
        for (ContextListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }

    public final Context getContext() {
        return context;
    }

    public final void removeListener(ContextListener listener) {
        listener.getClass();
        listeners.remove(listener);
    }
}
