/*
 * Declares reading one byte from a ByteSource at a given offset.
 */
package unnamed;

public interface ByteReader2 {
	byte readByte(ByteSource source, int offset);
}
