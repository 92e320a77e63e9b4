/*
 * Lazily holds one shared supplier, which falls back to the default supplier on first access, and
 * creates tracer entries from it.
 */
package unnamed;

public abstract class GlobalProvider {
    public static CachedSupplier provider;

    /**
     * The lock makes the null check and the default assignment one step, so concurrent first calls
     * get the same supplier.
     */
    public static CachedSupplier getProvider() {
        CachedSupplier current;
        synchronized (GlobalProvider.class) {
            current = provider;
            if (current == null) {
                current = DefaultSupplier.INSTANCE;
                provider = current;
            }
        }
        return current;
    }

    public static ModuleEntry getDefaultTracer() {
        return getProvider().create();
    }

    public static ModuleEntry getTracer(int i) {
        return getProvider().createAt(i);
    }
}
