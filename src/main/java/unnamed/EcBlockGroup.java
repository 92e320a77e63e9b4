package unnamed;

/**
 * Pairs a codewords-per-block count with one to three block counts.
 */
public final class EcBlockGroup {
    /**
     * A shared zero-length array, returned where there is nothing to list.
     */
    public static final EcBlockGroup[] EMPTY = new EcBlockGroup[0];
    public final int ecCodewordsPerBlock;
    public final int[] blockCounts;

    public EcBlockGroup(int i, int[] counts) {
        this.ecCodewordsPerBlock = i;
        // The counts array is stored as given, so callers must not change it afterwards.
        this.blockCounts = counts;
    }

    public static EcBlockGroup ofSingle(int i, int i2) {
        return new EcBlockGroup(i, new int[]{i2});
    }

    public static EcBlockGroup ofDouble(int i, int i2, int i3) {
        return new EcBlockGroup(i, new int[]{i2, i3});
    }

    public static EcBlockGroup ofTriple(int i, int i2, int i3, int i4) {
        return new EcBlockGroup(i, new int[]{i2, i3, i4});
    }
}
