/*
 * Codes a block of 16 ints as a binary tree of sums. sumPairsOffset and sumPairs build levels of
 * 8, 4, 2 and 1 totals, and writeCoefficients emits one value per node, keyed by its parent total
 * and a code table chosen for that level.
 */
package unnamed;

public abstract class WaveletTransform {
    /**
     * Fills out[k] with in[2k] + in[2k+1] for k below n, so in must hold at least 2n values.
     */
    public static void sumPairs(int[] iArr, int[] iArr2, int i) {
        for (int i2 = 0; i2 < i; i2++) {
            int i3 = i2 * 2;
            iArr[i2] = iArr2[i3] + iArr2[i3 + 1];
        }
    }

    /**
     * Same as sumPairs but starting at offset i; with 1, 2, 3, 4 at offsets 4 to 7 and offset 4,
     * out becomes 3 and 7.
     */
    public static void sumPairsOffset(int[] iArr, int[] iArr2, int i, int i2) {
        for (int i3 = 0; i3 < i2; i3++) {
            int i4 = (i3 * 2) + i;
            iArr[i3] = iArr2[i4] + iArr2[i4 + 1];
        }
    }

    public static void writeCoefficients(BitWriter bitWriter, int i, int i2, short[] sArr) {
        // A parent total of 0 or less writes nothing; otherwise that total selects the entry of
        // CodeTables.countCodes.
        if (i2 > 0) {
            bitWriter.writeCode(i, sArr, CodeTables.countCodes[i2], 8);
        }
    }

    // Builds a tree of pair sums over 16 values and writes each left child against its parent's sum.
    public static void encodeBlock(BitWriter bitStream, int[] iArr, int i) {
        int[] iArr2 = new int[8];
        int[] iArr3 = new int[4];
        int[] iArr4 = new int[2];
        int[] iArr5 = new int[1];
        MathOps.check(true);
        sumPairsOffset(iArr2, iArr, i, 8);
        sumPairs(iArr3, iArr2, 4);
        sumPairs(iArr4, iArr3, 2);
        sumPairs(iArr5, iArr4, 1);
        // Writes depth-first, left subtree before right, and sends only left children, since each
        // right child equals its parent total minus the left one.
        writeCoefficients(bitStream, iArr4[0], iArr5[0], CodeTables.level3Codes);
        writeCoefficients(bitStream, iArr3[0], iArr4[0], CodeTables.level2Codes);
        writeCoefficients(bitStream, iArr2[0], iArr3[0], CodeTables.level1Codes);
        // At level 0 the left children are the even offsets: iArr2[0] is iArr[i] + iArr[i+1], so
        // iArr[i] is written against it.
        writeCoefficients(bitStream, iArr[i], iArr2[0], CodeTables.level0Codes);
        writeCoefficients(bitStream, iArr[i + 2], iArr2[1], CodeTables.level0Codes);
        writeCoefficients(bitStream, iArr2[2], iArr3[1], CodeTables.level1Codes);
        writeCoefficients(bitStream, iArr[i + 4], iArr2[2], CodeTables.level0Codes);
        writeCoefficients(bitStream, iArr[i + 6], iArr2[3], CodeTables.level0Codes);
        writeCoefficients(bitStream, iArr3[2], iArr4[1], CodeTables.level2Codes);
        writeCoefficients(bitStream, iArr2[4], iArr3[2], CodeTables.level1Codes);
        writeCoefficients(bitStream, iArr[i + 8], iArr2[4], CodeTables.level0Codes);
        writeCoefficients(bitStream, iArr[i + 10], iArr2[5], CodeTables.level0Codes);
        writeCoefficients(bitStream, iArr2[6], iArr3[3], CodeTables.level1Codes);
        writeCoefficients(bitStream, iArr[i + 12], iArr2[6], CodeTables.level0Codes);
        writeCoefficients(bitStream, iArr[i + 14], iArr2[7], CodeTables.level0Codes);
    }
}
