/*
 * Extends Instruction5 with an int value accessor.
 */
package unnamed;

public interface ValueProvider2 extends Instruction5 {
    public int getValue();
}
