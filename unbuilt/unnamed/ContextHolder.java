/*
 * Lazily provides one process-wide Loader, kept in an atomic slot that may hold a ready Loader or
 * a Factory for building one. get returns a stored Loader directly; otherwise it falls into
 * initialize, which builds a candidate and publishes it with compare-and-set.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class ContextHolder {

    public static final ContextHolder INSTANCE = new ContextHolder();
    /**
     * Holds null, a Factory, or a published Loader; only a Loader lets get return without
     * initializing.
     */
    public static final AtomicReference<Object> holder = new AtomicReference<>(null);

    public static final Loader get(Context context) {
        ContextHolder contextHolder = INSTANCE;
        Object value = contextHolder.getHolder().get();
        Loader loader = value instanceof Loader ? (Loader) value : null;
        if (loader == null) {
            return contextHolder.initialize(context);
        }
        return loader;
    }

    public final AtomicReference<Object> getHolder() {
        return holder;
    }

    // Publishes one shared instance; a created instance is reused across failed compare-and-set attempts.
    public final Loader initialize(Context context) {
        AtomicReference<Object> reference = getHolder();
        Loader create = null;
        while (true) {
            Object value = reference.get();
            Loader retained;
            if (value instanceof Loader) {
                // Another thread already published a Loader, so it is returned, while any
                // candidate built here is kept in case the swap below fails.
                retained = create;
                create = (Loader) value;
            } else {
                if (create == null) {
                    Context a = AppContexts.of(context);
                    Factory factory = value instanceof Factory ? (Factory) value : null;
                    // Factories are tried in this order: the one stored in the slot, then the
                    // application context if it is a Factory, then the default. A null result from
                    // the stored factory falls through to the next.
                    if (factory == null || (create = factory.create(a)) == null) {
                        Factory factory2 = a instanceof Factory ? (Factory) a : null;
                        if (factory2 != null) {
                            create = factory2.create(a);
                        } else {
                            create = DefaultLoaderFactory.get().create(a);
                        }
                    }
                }
                retained = create;
            }
            if (reference.compareAndSet(value, create)) {
                return create;
            }
            // After a lost race, the loop restores the candidate it built instead of the value it
            // just read, so it builds at most one.
            create = retained;
        }
    }

    public interface Factory {
        Loader create(Context context);
    }
}
