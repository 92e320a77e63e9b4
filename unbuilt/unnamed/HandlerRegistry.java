/*
 * Keeps RegistryListener objects in a set that preserves insertion order. add, remove and contains
 * are synchronized on the registry, so they do not interleave. Adding the same listener twice
 * keeps only one entry.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class HandlerRegistry {
    public final Set handlers = new LinkedHashSet();

    public final synchronized void add(RegistryListener listener) {
        this.handlers.add(listener);
    }

    public final synchronized boolean contains(RegistryListener listener) {
        return this.handlers.contains(listener);
    }

    public final synchronized void remove(RegistryListener listener) {
        this.handlers.remove(listener);
    }
}
