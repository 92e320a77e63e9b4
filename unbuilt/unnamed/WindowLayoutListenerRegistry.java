/*
 * Shares one window-layout subscription per Context among any number of listeners.
 * contextToConsumer maps each Context to a MulticastLayoutConsumer registered with the
 * WindowLayoutComponent. consumerToContext maps each listener back to its Context so unregister
 * can find the right consumer. Both maps are changed only while holding lock. The component
 * subscription is added when a Context gets its first listener and removed when its last listener
 * leaves.
 */
package unnamed;

import android.content.Context;

import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class WindowLayoutListenerRegistry extends LayoutBackendBase {
    public final ReentrantLock lock;
    public final Map contextToConsumer;
    public final Map consumerToContext;

    public WindowLayoutListenerRegistry(WindowLayoutComponent windowLayoutComponent, ListenerAdapter extensionListenerRegistry) {
        super(windowLayoutComponent, extensionListenerRegistry);
        this.lock = new ReentrantLock();
        this.contextToConsumer = new LinkedHashMap();
        this.consumerToContext = new LinkedHashMap();
        windowLayoutComponent.getClass();
        extensionListenerRegistry.getClass();
    }

    @Override
    public void unregister(LayoutCallback windowLayoutInfoListener) {
        windowLayoutInfoListener.getClass();
        Lock lock = this.lock;
        lock.lock();
        try {
            // A listener that was never registered, or was already removed, is ignored.
            Context context = (Context) this.consumerToContext.get(windowLayoutInfoListener);
            if (context == null) {
                return;
            }
            MulticastLayoutConsumer execution = (MulticastLayoutConsumer) this.contextToConsumer.get(context);
            if (execution == null) {
                return;
            }
            execution.removeListener(windowLayoutInfoListener);
            this.consumerToContext.remove(windowLayoutInfoListener);
            // The component subscription is dropped only when the consumer has no listeners left;
            // otherwise the other listeners of that Context keep receiving updates.
            if (execution.isEmpty()) {
                this.contextToConsumer.remove(context);
                getComponent().removeWindowLayoutInfoListener((Consumer) execution);
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void register(Context context, Executor executor, LayoutCallback windowLayoutInfoListener) {
        context.getClass();
        executor.getClass();
        windowLayoutInfoListener.getClass();
        Lock lock = this.lock;
        lock.lock();
        try {
            MulticastLayoutConsumer execution = (MulticastLayoutConsumer) this.contextToConsumer.get(context);
            // A Context that is already subscribed just gains the listener, and the component is
            // not called again.
            if (execution != null) {
                execution.addListener(windowLayoutInfoListener);
                this.consumerToContext.put(windowLayoutInfoListener, context);
            } else {
                MulticastLayoutConsumer consumer = new MulticastLayoutConsumer(context);
                this.contextToConsumer.put(context, consumer);
                this.consumerToContext.put(windowLayoutInfoListener, context);
                // The listener is added before the consumer is subscribed, so it is present for
                // any update delivered once the subscription starts.
                consumer.addListener(windowLayoutInfoListener);
                getComponent().addWindowLayoutInfoListener(context, (Consumer) consumer);
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }
}
