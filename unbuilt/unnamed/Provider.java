/*
 * Exposes one accessor that returns the ResolvedState it is sourced from.
 */
package unnamed;

public interface Provider {
    ResolvedState getSource();
}
