/*
 * Holds cache settings with defaults of at most 1000 entries and a 15000 ms (15 second) timeout.
 * Each instance creates its own TimeoutSettings and CachePolicy, which are never replaced, only
 * changed in place.
 */
package unnamed;

public final class CacheOptions extends BaseOptions {
    public final TimeoutSettings config = new TimeoutSettings();
    public final CachePolicy policy = new CachePolicy();
    public int maxSize = 1000;
    public long timeoutMillis = 15000L;

    public final TimeoutSettings getConfig() {
        return this.config;
    }

    public final CachePolicy getPolicy() {
        return this.policy;
    }

    public final int getMaxSize() {
        return this.maxSize;
    }

    public final long getTimeoutMillis() {
        return this.timeoutMillis;
    }
}
