/*
 * Extends Instruction5 without adding members.
 */
package unnamed;

public abstract interface MutableContainer extends Instruction5 {
}
