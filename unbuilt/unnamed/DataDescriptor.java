/*
 * Models a data-descriptor record of fixed length 16 holding a CRC plus compressed and
 * uncompressed sizes. Values are read and written at fixed offsets inside the record through
 * RecordBase.
 */
package unnamed;

public class DataDescriptor extends RecordBase {
    public DataDescriptor() {
        super(16, HeaderType.DATA_DESCRIPTOR);
    }

    /**
     * Copies the three values from a local file entry into a new descriptor, setting the header
     * type again though the constructor already passed it.
     */
    public static DataDescriptor fromEntry(LocalFileEntry localFileEntry) {
        DataDescriptor dataDescriptor = new DataDescriptor();
        dataDescriptor.setHeaderType(HeaderType.DATA_DESCRIPTOR);
        dataDescriptor.setUncompressedSize(localFileEntry.getUncompressedSize());
        dataDescriptor.setCompressedSize(localFileEntry.getCompressedSize());
        dataDescriptor.setCrc(localFileEntry.getCrc());
        return dataDescriptor;
    }

    public long getCompressedSize() {
        // CRC is at offset 4, compressed size at 8 and uncompressed size at 12; getters and
        // setters must use the same offsets.
        return readLong(8);
    }

    public long getCrc() {
        return readLong(4);
    }

    public long getUncompressedSize() {
        return readLong(12);
    }

    public void setCompressedSize(long j) {
        writeLong(8, j);
    }

    public void setCrc(long j) {
        writeLong(4, j);
    }

    public void setUncompressedSize(long j) {
        writeLong(12, j);
    }

    @Override
    public String toString() {
        // The CRC is shown in hex, the two sizes in decimal.
        return describeHeader() + ", crc=" + ErrorFormatter.formatHexLong(getCrc()) + ", compressed=" + getCompressedSize() + ", size=" + getUncompressedSize();
    }
}
