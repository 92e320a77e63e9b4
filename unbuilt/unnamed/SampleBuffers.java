/*
 * Scratch buffers of fixed size: 8 >> 2 gives two ints and 16 >> 2 gives four. They are meant to
 * be reused after clearBuffers resets them.
 */
package unnamed;

public class SampleBuffers {
   public final int[] tempA = new int[8 >> 2];
   public final int[] tempB = new int[8 >> 2];
   public final int[] tempC = new int[8 >> 2];
   public final int[] tempD = new int[16 >> 2];
   public final int[] tempE = new int[16 >> 2];
   public short tempShort = 0;
   public final int[] tempG = new int[16 >> 2];
   public final int[] tempH = new int[16 >> 2];
   public final int[] tempI = new int[16 >> 2];
   public int tempInt = 0;

   /**
    * Each fill call is given that array's own length, and the two scalar fields are set back to
    * zero.
    */
   public void clearBuffers() {
      ArrayUtils.fill(tempA, 0, 8 >> 2);
      ArrayUtils.fill(tempB, 0, 8 >> 2);
      ArrayUtils.fill(tempC, 0, 8 >> 2);
      ArrayUtils.fill(tempD, 0, 16 >> 2);
      ArrayUtils.fill(tempE, 0, 16 >> 2);
      tempShort = 0;
      ArrayUtils.fill(tempG, 0, 16 >> 2);
      ArrayUtils.fill(tempH, 0, 16 >> 2);
      ArrayUtils.fill(tempI, 0, 16 >> 2);
      tempInt = 0;
   }
}
