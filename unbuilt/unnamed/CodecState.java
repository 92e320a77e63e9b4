/*
 * A plain, mutable holder of fixed-size arrays and integer counters, which any code holding the
 * object can change. The arrays are final references, but their elements stay writable, and every
 * counter starts at zero.
 */
package unnamed;

public class CodecState {

  public final int[] lastDist = new int[4];
  /**
   * Dimensions 2 and 16 are passed to ArrayUtils.newShortMatrix.
   */
  public final short[][] probs = ArrayUtils.newShortMatrix(2, 16);
  public final short[] stateProbs = new short[20];
  public int index = 0;
  public final int[] reps = new int[4];
  public final short[] lenProbs = new short[64];
  public final short[] distProbs = new short[64];
  public final int[] lowBits = new int[4];
  public final int[] highBits = new int[4];
  public final int[] rangeBits = new int[4];
  public final int[] codeBits = new int[4];
  public final int[] maskBits = new int[4];
  public int posState = 0;
  public int literalState = 0;
  public int matchState = 0;
  public int repState = 0;
  public int shortRepState = 0;
  public int longRepState = 0;
  public final int[] alignProbs = new int[4];

  public final int[] posSlots = new int[4];
  public final int[] lenCoder = new int[4];
  public byte previousByte = 0;
}
