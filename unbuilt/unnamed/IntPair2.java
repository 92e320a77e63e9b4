/*
 * Concrete int pair whose state and behavior come from AbstractIntPair.
 */
package unnamed;

public final class IntPair2 extends AbstractIntPair implements IntPairView {
  public IntPair2(int value1, int value2) {
    super(value1, value2);
  }
}
