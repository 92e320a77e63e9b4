/*
 * Fixed-point helpers built on MathOps. transformBlocks filters the source into pairs of
 * sub-blocks and records two values per sub-block through ResidualCalc. It then rescales each
 * value with its cost into dc and adjusts the shift counts in scale. estimateCost shifts a vector
 * by one shared amount, combines it with a matrix and a second vector, and returns a bounded,
 * shifted quotient.
 */
package unnamed;

public abstract class ImageCoder {
    public static void transformBlocks(int[] dc,
                                int[] scale,
                                short[] source,
                                short[][] blocks,
                                int[] costs,
                                int count,
                                int blockSz,
                                int sz) {
        IntHolder2 holderX = new IntHolder2(0);
        IntHolder2 holderY = new IntHolder2(0);
        // Each pair takes 2*(sz+count) slots. With sz 4 and count 10, a pair spans 28 entries, its
        // sub-blocks start at 4 and 18, and the next pair reads the source from offset 28.
        int blockDim = sz + count;
        int blockArr = blockDim * 2;
        short[] pixelBuf = new short[blockArr];
        int pairs = blockSz >> 1;
        // blockSz must be even, because each pass fills two output slots, 2j and 2j+1.
        MathOps.assertTrue(pairs * 2 == blockSz);

        int offset = 0;
        for (int j = 0; j < pairs; j++) {
            ArrayFilter.apply(pixelBuf, 0, source, offset, blocks[j], 0, blockArr, sz);

            int startX = sz;
            for (int k = 0; k < 2; k++) {
                ResidualCalc.compute(holderX, holderY, pixelBuf, startX, count);
                int idx = j * 2 + k;
                dc[idx] = holderX.value;
                int negY = 0 - holderY.value;
                scale[idx] = negY;
                startX += blockDim;
            }

            offset += blockArr;
        }

        for (int i = 0; i < blockSz; i++) {
            // The dc value and the cost are each shifted left by their leading-zero count minus
            // one. scale takes in those shifts, with the cost's shift counted twice because the
            // cost enters the product twice, minus 64. For zi 3 and zj 5, scale changes by 3 + 10
            // - 64 = -51.
            int zi = MathOps.countLeadingZeros(dc[i]) - 1;
            int zj = MathOps.countLeadingZeros(costs[i]) - 1;
            int shiftedCost = MathOps.shiftLeft32(costs[i], zj);
            dc[i] = MathOps.multiplyHigh(MathOps.multiplyHigh(shiftedCost, shiftedCost), MathOps.shiftLeft32(dc[i], zi));
            scale[i] += zi + zj * 2 - 64;
        }
    }

    /**
     * Requires 0 <= sz <= 16 and 0 < p1 < 16. dc is read as an sz-by-sz block from dcOffset, with
     * row i at dcOffset + i*sz. The result always lies in 1..1073741823.
     */
    public static int estimateCost(short[] scale,
                                   int offset,
                                   int[] dc,
                                   int dcOffset,
                                   int[] dcBuf,
                                   int count,
                                   int sz,
                                   int p1) {
        int[] dcb = new int[sz];
        MathOps.assertTrue(sz >= 0);
        MathOps.assertTrue(sz <= 16);
        MathOps.assertTrue(p1 > 0);
        MathOps.assertTrue(p1 < 16);
        int shiftedCost = 16 - p1;
        int maxVal = 0;
        for (int idx = offset; idx < offset + sz; idx++) {
            int absVal = MathOps.abs(scale[idx]);
            maxVal = MathOps.max32(maxVal, absVal);
        }
        // The shared shift is the smallest of three bounds, and never negative: 16 - p1, the
        // headroom of the largest magnitude in scale, and the headroom of the product estimate.
        // With p1 = 3, the first bound is 13.
        int costCandidate1 = MathOps.minInt(shiftedCost, MathOps.countLeadingZeros(maxVal) - 17);
        int zeroMatrix = dc[dcOffset];
        int lastIndex = dcOffset + sz * sz - 1;
        int minProd = MathOps.max32(zeroMatrix, dc[lastIndex]);
        int costCandidate2 = MathOps.multiply(sz, MathOps.shiftRight(MathOps.multiplyWordByHalf(minProd, maxVal), 4));
        int baseCost = MathOps.minInt(costCandidate1, MathOps.countLeadingZeros(costCandidate2) - 5);
        baseCost = MathOps.maxInt(baseCost, 0);
        for (int i = 0; i < sz; i++) {
            int inputScale = scale[offset + i];
            int adjustedScale = MathOps.shiftLeft(inputScale, baseCost);
            dcb[i] = adjustedScale;
            int absScale = MathOps.abs(adjustedScale);
            // Every shifted element must still fit within ±32768.
            boolean ok = absScale <= 32768;
            MathOps.assertTrue(ok);
        }
        int r0 = 0;
        int totalCost = shiftedCost - baseCost;
        for (int i = 0; i < sz; i++) {
            int di = dcb[i];
            int ci = dcBuf[i];
            r0 = MathOps.mulAddWordByHalf(r0, ci, di);
        }
        int xx = totalCost + 1;
        int term1 = MathOps.shiftRight(count, xx);
        int difference = term1 - r0;
        int totalDotSum = 0;
        // Only the entries right of the diagonal are read, plus the diagonal shifted right by one,
        // each weighted by dcb twice. For a symmetric block this gives half the quadratic form.
        for (int i = 0; i < sz; i++) {
            int di = dcb[i];
            int baseIdx = dcOffset + i * sz;
            int b1 = 0;
            for (int j = i + 1; j < sz; j++) {
                int coeff = dc[baseIdx + j];
                int db = dcb[j];
                b1 = MathOps.mulAddWordByHalf(b1, coeff, db);
            }
            int doubled = MathOps.shiftRight(dc[baseIdx + i], 1);
            int weighted = MathOps.mulAddWordByHalf(b1, doubled, di);
            totalDotSum = MathOps.mulAddWordByHalf(totalDotSum, weighted, di);
        }
        int sharedDenom = totalCost + 2;
        int numerator = MathOps.divideVarQ(difference, totalDotSum, totalCost);

        // The cap equals Integer.MAX_VALUE >> 1. The threshold MAX >> (totalCost+2) stops the
        // shift by totalCost+1 from overflowing. With totalCost 10, at most 524287 is allowed,
        // which shifts by 11 to 1073739776.
        if (numerator < 1) {
            return 1;
        } else {
            int maxShift = MathOps.shiftRight(Integer.MAX_VALUE, sharedDenom);
            if (numerator > maxShift) {
                return 1073741823;
            } else {
                return MathOps.shiftLeft(numerator, xx);
            }
        }
    }
}
