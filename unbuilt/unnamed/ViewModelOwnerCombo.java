/*
 * Joins CountedObject and LifecycleSource into one type, declaring no members of its own.
 */
package unnamed;

public interface ViewModelOwnerCombo extends CountedObject, LifecycleSource {
}
