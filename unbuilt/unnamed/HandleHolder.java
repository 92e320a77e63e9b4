/*
 * Wraps one Handle fixed at construction and returns it through getHandle.
 */
package unnamed;

public final class HandleHolder implements Holder {
    public final Handle handle;

    public HandleHolder(Handle handle) {
        this.handle = handle;
    }

    public final Handle getHandle() {
        return this.handle;
    }
}
