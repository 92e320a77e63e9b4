/*
 * Joins ValueReader and StateSource2 into one type without adding members.
 */
package unnamed;

public interface DualContract extends ValueReader, StateSource2 {
}
