/*
 * Models the header of an APK signing block: an 8-byte block size at offset 0 followed by a
 * 16-byte magic at offset 8, 24 bytes in all. The constructor writes the expected magic. readFrom
 * fills the buffer directly from a stream. isValid requires a size larger than the header and an
 * exactly matching magic.
 */
package unnamed;

import java.io.InputStream;

public class SignatureBlock extends ByteBlock {

    public static final byte[] MAGIC = new byte[]{'A', 'P', 'K', ' ', 'S', 'i', 'g', ' ', 'B', 'l', 'o', 'c', 'k', ' ', '4', '2'};

    public SignatureBlock() {
        super(8 + 16);
        setMagic(MAGIC);
    }

    @Override
    public int readFrom(InputStream stream) {
        try {
            super.ensureCapacity(8 + 16, false);
            byte[] buf = getBuffer();
            // Returns the count from a single read call, which may be fewer than 24 bytes, or -1
            // at end of stream.
            return stream.read(buf, 0, buf.length);
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException escape through sneakyThrow without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    public boolean isValid() {
        return getBlockSize() > (8 + 16) && LittleEndianBuffer.bytesEqualExact(MAGIC, getMagic());
    }

    public void setMagic(byte[] m) {
        if (m == null)
            m = new byte[0];
        // Grows the buffer to hold the magic at offset 8 whatever its length; a null magic is
        // treated as empty.
        super.ensureCapacity(8 + m.length, false);
        writeBytes(m, 0, 8, m.length);
    }

    public void setBlockSize(long n) {
        if (super.getCapacity() < (8 + 16))
            super.ensureCapacity(8 + 16, false);
        writeLong(0, n);
    }

    public void resetMagic() {
        setMagic(MAGIC);
    }

    public byte[] getMagic() {
        return getBytes(8, MAGIC.length, false);
    }

    /**
     * Reads the size field from offset 0, as written by setBlockSize.
     */
    public long getBlockSize() {
        return readLong(0);
    }

    @Override
    public String toString() {
        return getBlockSize() + " [" + new String(getMagic()) + "]";
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
