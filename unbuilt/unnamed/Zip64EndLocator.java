package unnamed;

/**
 * Locator record of fixed length 20 that reads the disk count at offset 16 and the relative
 * offset, as unsigned, at offset 8.
 */
public class Zip64EndLocator extends RecordBase {
    public Zip64EndLocator() {
        super(20, HeaderType.ZIP64_LOCATOR);
    }

    public int getNumberOfDisks() {
        return readInt(16);
    }

    public long getRelativeOffset() {
        return readUnsignedLong(8);
    }

    @Override
    public String toString() {
        // Reports "Invalid" when the position is below the record length instead of reading its
        // fields.
        if (getPosition() < getLength()) {
            return "Invalid";
        }
        return describeHeader() + ", offsetZip64Record=" + getRelativeOffset() + ", numberOfDisks=" + getNumberOfDisks();
    }
}
