/*
 * Pairs a per-block value with an array of one to three counts, built by the factory methods.
 * EMPTY is one shared zero-length array, used where a lookup has no group to return.
 */
package unnamed;

public final class EcBlockGroup {
    public static final EcBlockGroup[] EMPTY = new EcBlockGroup[0];
    public final int ecCodewordsPerBlock;
    public final int[] blockCounts;

    public EcBlockGroup(int ecCodewordsPerBlock, int[] counts) {
        this.ecCodewordsPerBlock = ecCodewordsPerBlock;
        // The counts array is stored as given, so later writes by the caller show through this
        // field.
        this.blockCounts = counts;
    }

    public static EcBlockGroup ofSingle(int ecCodewordsPerBlock, int count) {
        return new EcBlockGroup(ecCodewordsPerBlock, new int[]{count});
    }

    public static EcBlockGroup ofDouble(int ecCodewordsPerBlock, int count1, int count2) {
        return new EcBlockGroup(ecCodewordsPerBlock, new int[]{count1, count2});
    }

    public static EcBlockGroup ofTriple(int ecCodewordsPerBlock, int count1, int count2, int count3) {
        return new EcBlockGroup(ecCodewordsPerBlock, new int[]{count1, count2, count3});
    }
}
