/*
 * Holds the mutable tables and counters of a decoder so one instance can be reused; reset sets
 * every field back to zero, clearing the tables over all 512 and 17 entries.
 */
package unnamed;

/**
 * Reusable decoder state.
 */
public class DecoderState
{
	public final short[] symbolTable = new short[512];

	public final int[] bitLengthCounts = new int[17];

	public int bufferPosition = 0;

	public int bitBuffer = 0;

	public int bitCount = 0;

	public int distance = 0;

	public int length = 0;

	public int state = 0;


	/**
	 * Clears both tables and all counters.
	 */
	public void reset()
	{
		ArrayUtils.fillShorts(symbolTable, (short) 0, 512);
		ArrayUtils.fillInts(bitLengthCounts, 0, 17);
		bufferPosition = 0;
		bitBuffer = 0;
		bitCount = 0;
		length = distance = 0;
		state = 0;
	}
}
