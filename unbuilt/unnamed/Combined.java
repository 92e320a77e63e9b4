/*
 * Joins ValueProvider2 and Capability into one type without adding members.
 */
package unnamed;

public interface Combined extends ValueProvider2, Capability {
}
