/*
 * Abstract holder of one cached ModuleEntry, with abstract factories for new entries. getCached
 * and setCached both lock on the instance; a read that finds the entry asking for a reset clears
 * the cache under that same lock.
 */
package unnamed;

public abstract class CachedSupplier {
    public ModuleEntry cached;

    public abstract ModuleEntry create();

    public abstract ModuleEntry createAt(int i);

    // The cached entry is dropped once it asks for a reset.
    public ModuleEntry getCached() {
        synchronized (this) {
            ModuleEntry moduleEntry = this.cached;
            if (moduleEntry != null) {
                if (moduleEntry.consumeResetRequest()) {
                    this.cached = null;
                    // Returns null rather than the dropped entry, so the caller sees the same
                    // result as an empty cache.
                    return null;
                }
                return moduleEntry;
            }
            return null;
        }
    }

    public void setCached(ModuleEntry moduleEntry) {
        synchronized (this) {
            this.cached = moduleEntry;
        }
    }
}
