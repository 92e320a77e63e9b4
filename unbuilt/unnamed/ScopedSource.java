/*
 * Joins CountedObject and Releasable without adding members.
 */
package unnamed;

public abstract interface ScopedSource extends CountedObject, Releasable {
}
