/*
 * Runs a five-tap filter over consecutive blocks of a sample queue, writing for each sample the
 * input minus a lag-shifted weighted sum, saturated and then scaled by that block's factor.
 */
package unnamed;

public abstract class AdaptiveFilter {
    
    /**
     * For block j, intBuffer[j] is a lag back from idx and shortBuffer[5j..5j+4] are the taps;
     * with idx 100 and lag 40, sample k reads queue[58+k..62+k]. Output blocks are
     * blockLength+roundShift long while input advances only blockLength, and queue indices from
     * idx-lag-2 onward must exist.
     */
    public static void applyFilter(short[] filter, short[] queue, int idx, short[] shortBuffer, int[] intBuffer, int[] arr, int blockLength, int len, int roundShift) {
        int idx2 = 0;
        for (int j = 0; j < len; j++) {
            int idx1 = idx - intBuffer[j];
            short c0 = shortBuffer[j * 5 + 0];
            short c1 = shortBuffer[j * 5 + 1];
            short c2 = shortBuffer[j * 5 + 2];
            short c3 = shortBuffer[j * 5 + 3];
            short c4 = shortBuffer[j * 5 + 4];
            for (int k = 0; k < blockLength + roundShift; k++) {
                filter[idx2 + k] = queue[idx + k];
                int dot = MathOps.multiply(queue[idx1 + 2], c0);
                dot = MathOps.multiplyAccumulate(dot, queue[idx1 + 1], c1);
                dot = MathOps.multiplyAccumulate(dot, queue[idx1 + 0], c2);
                dot = MathOps.multiplyAccumulate(dot, queue[idx1 - 1], c3);
                dot = MathOps.multiplyAccumulate(dot, queue[idx1 - 2], c4);
                dot = MathOps.shiftRight(dot, 14);
                int delta = queue[idx + k] - dot;
                filter[idx2 + k] = (short) MathOps.saturate(delta);
                filter[idx2 + k] = (short) MathOps.scale(arr[j], filter[idx2 + k]);
                idx1 += 1;
            }
            idx2 += blockLength + roundShift;
            idx += blockLength;
        }
    }

}
