package io.github.libxposed.service;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for libxposed service's {@code io.github.libxposed.service.XposedServiceHelper}: keeps
 * the module's listener and hands it each service the framework delivers. Services delivered
 * before a listener is registered wait until one is.
 *
 * <p>The real helper gets the framework's binder; with no framework nothing is ever delivered, so
 * the listener is never called. A test or example playing the framework calls
 * {@link #onServiceReceived} and {@link #onServiceDied}.
 */
public final class XposedServiceHelper {

    public interface OnServiceListener {
        void onServiceBind(XposedService service);

        void onServiceDied(XposedService service);
    }

    private static final Set<XposedService> cache = new HashSet<>();
    private static OnServiceListener listener = null;

    public static void registerListener(OnServiceListener newListener) {
        synchronized (cache) {
            listener = newListener;
            for (XposedService service : cache) {
                listener.onServiceBind(service);
            }
            cache.clear();
        }
    }

    /** The framework's part: delivers a service to the listener, or keeps it until one is set. */
    public static void onServiceReceived(XposedService service) {
        synchronized (cache) {
            if (listener == null) {
                cache.add(service);
            } else {
                listener.onServiceBind(service);
            }
        }
    }

    /** The framework's part: the service's process died. */
    public static void onServiceDied(XposedService service) {
        synchronized (cache) {
            if (!cache.remove(service) && listener != null) {
                listener.onServiceDied(service);
            }
        }
    }
}
