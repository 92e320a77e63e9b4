/*
 * Abstract sink that accepts a slice of a byte array and may throw an
 * OutputBuffer.OverflowException.
 */
package unnamed;

public abstract class ByteSink3 {

    public abstract void writeBytes(final byte[] bytes, final int offset, final int length) throws OutputBuffer.OverflowException;
}
