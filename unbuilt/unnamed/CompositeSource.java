/*
 * Combines Source2 and LifecycleSource into one type and adds no members of its own.
 */
package unnamed;

public interface CompositeSource extends Source2, LifecycleSource {
}
