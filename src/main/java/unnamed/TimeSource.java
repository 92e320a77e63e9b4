/*
 * Interface for implementations that supply a timestamp as a long.
 */
package unnamed;

public interface TimeSource {
    public abstract long getTimestamp();
}
