/*
 * Fixed-point autocorrelation and lattice analysis of sample frames, with all arithmetic done
 * through MathOps. The two autocorrelation methods estimate the frame's energy, pre-shift the
 * samples when that energy is large, fill autoc for lags 0 to ar_order, rescale all lags by one
 * common shift and return the net shift. analyzeShortInput picks the lag count for the short
 * variant, and computeSpectralEnvelope runs samples through a lattice that handles two stages per
 * pass, then returns its accumulators rescaled along with that shift.
 */
package unnamed;

public abstract class LpcAnalyzer2 {
    /**
     * Computes the autocorrelation of the input into autoc[0..ar_order]. When
     * prediction_length is non-zero, both ends of the input are weighted by the
     * window first. Returns the scaling shift applied to the result.
     */
    public static int computeAutocorrelation(int[] input, int[] autoc, int[] window, int prediction_length, int ar_order, int frame_length) {
        // Both the filter call and the tail loop start from this offset.
        int windowOffset = frame_length - ar_order;
        // Scratch buffer used for the windowed copy and then, when pre-shifting, overwritten in
        // place with shifted samples; input is never written.
        int[] windowed = new int[frame_length];

        MathOps.require(frame_length > 0);
        MathOps.require(prediction_length >= 0);

        int[] inputCopy;
        if (prediction_length != 0) {
            // Needs input.length >= frame_length, window.length >= prediction_length and
            // prediction_length <= frame_length, or the index frame_length - i - 1 goes negative.
            for (int i = 0; i < frame_length; i++) {
                windowed[i] = input[i];
            }

            // Weight i scales sample i from the front and sample frame_length - 1 - i from the
            // back, both read from input; where the two ends overlap, the later write wins.
            for (int i = 0; i < prediction_length; i++) {
                windowed[i] = MathOps.mulRound(input[i], window[i]);
                int index = frame_length - i - 1;
                windowed[index] = MathOps.mulRound(input[index], window[i]);
            }

            inputCopy = windowed;
        } else {
            inputCopy = input;
        }

        int precision = (frame_length << 7) + 1;
        // With frame_length 5, sample 0 is taken alone and i starts at 1, so the pair loop covers
        // 1-2 and 3-4; an even length starts the pairs at 0.
        int i = frame_length & 1;
        if (i != 0) {
            int sample = inputCopy[0];
            int sq = MathOps.multiply(sample, sample);
            precision += MathOps.shiftRight(sq, 9);
        }
        for (;i < frame_length; i += 2) {
            int sample1 = inputCopy[i + 0];
            int sq1 = MathOps.multiply(sample1, sample1);
            precision += MathOps.shiftRight(sq1, 9);

            int sample2 = inputCopy[i + 1];
            int sq2 = MathOps.multiply(sample2, sample2);
            precision += MathOps.shiftRight(sq2, 9);
        }

        // Halving splits the excess over the two factors of each product: if highestBit returns
        // 26, samples shift by 3. Integer division truncates toward zero, so results of 21 or less
        // give no pre-shift.
        int precisionShift = (MathOps.highestBit(precision) - 20) / 2;
        int correlatedShift = 0;
        int[] correlated;
        if (precisionShift > 0) {
            for (i = 0; i < frame_length; i++) {
                windowed[i] = MathOps.shiftRightSigned(inputCopy[i], precisionShift);
            }

            correlated = windowed;
            correlatedShift = precisionShift;
        } else {
            correlated = inputCopy;
        }

        // After the filter, the loop below adds to each lag i the MathOps.mulAdd sum of
        // correlated[j] and correlated[j - i] for j from windowOffset + i to frame_length - 1.
        AutocorrFilter.filter(correlated, correlated, autoc, windowOffset, ar_order + 1);
        i = 0;
        while (i <= ar_order) {
            int scale = 0;
            for (int j = i + windowOffset; j < frame_length; j++) {
                scale = MathOps.mulAdd(scale, correlated[j], correlated[j - i]);
            }
            autoc[i] += scale;
            i++;
        }

        // Each lag multiplies two pre-shifted samples, hence twice correlatedShift;
        // correlatedShift is never negative, so the branch below runs only when nothing was
        // pre-shifted.
        int shift = correlatedShift << 1;
        if (shift <= 0) {
            autoc[0] += MathOps.shiftLeft(1, -shift);
        }

        // All lags are rescaled by one shift chosen from lag 0: below 2^28 a left shift by 29 - l,
        // from 2^29 a right shift of 1 (2 from 2^30), none in between. The return subtracts the
        // left shift or adds the right one, so it tracks the total scaling; l of 20 gives scl 9
        // and returns shift - 9.
        int autcmax = autoc[0];
        if (autcmax < 268435456) { // 2^28
            int l = MathOps.bitLength(autcmax);

            int scl = 29 - l;
            for (int d = 0; d <= ar_order; d++) {
                autoc[d] = MathOps.shiftLeft(autoc[d], scl);
            }
            return shift - scl;
        } else if (autcmax >= 536870912) { // 2^29
            i = 1;
            if (autcmax >= 1073741824) { // 2^30
                i = 2;
            }
            for (int e2 = 0; e2 <= ar_order; e2++) {
                autoc[e2] = MathOps.shiftRight(autoc[e2], i);
            }
            return shift + i;
        } else {
            return shift;
        }
    }

    /**
     * Same steps as computeAutocorrelation for short samples without a window; shifted samples are
     * cast back to short.
     */
    public static int computeAutocorrelationShort(short[] input, int[] autoc, int ar_order, int frame_length) {
        int windowOffset = frame_length - ar_order;
        short[] windowed = new short[frame_length];

        MathOps.require(frame_length > 0);

        int precision = (frame_length << 7) + 1;
        int i = frame_length & 1;
        if (i != 0) {
            short sample = input[0];
            int sq = MathOps.multiplyShort(sample, sample);
            precision += MathOps.shiftRight(sq, 9);
        }
        for (;i < frame_length; i += 2) {
            short sample1 = input[i + 0];
            int sq1 = MathOps.multiplyShort(sample1, sample1);
            precision += MathOps.shiftRight(sq1, 9);

            short sample2 = input[i + 1];
            int sq2 = MathOps.multiplyShort(sample2, sample2);
            precision += MathOps.shiftRight(sq2, 9);
        }

        int precisionShift = (MathOps.highestBit(precision) - 20) / 2;
        short[] correlated;
        int correlatedShift = 0;
        if (precisionShift > 0) {
            for (i = 0; i < frame_length; i++) {
                windowed[i] = (short) MathOps.shiftRightSigned(input[i], precisionShift);
            }

            correlated = windowed;
            correlatedShift = precisionShift;
        } else {
            correlated = input;
        }

        AutocorrFilter.filterShort(correlated, correlated, autoc, windowOffset, ar_order + 1);

        i = 0;
        while (i <= ar_order) {
            int scale = 0;
            for (int j = i + windowOffset; j < frame_length; j++) {
                scale = MathOps.mulAddShort(scale, correlated[j], correlated[j - i]);
            }
            autoc[i] += scale;

            i++;
        }

        int shift = correlatedShift << 1;
        if (shift <= 0) {
            autoc[0] += MathOps.shiftLeft(1, -shift);
        }

        int autcmax = autoc[0];
        if (autcmax < 268435456) { // 2^28
            int l = MathOps.bitLength(autcmax);

            int scl = 29 - l;
            for (int d = 0; d <= ar_order; d ++) {
                autoc[d] = MathOps.shiftLeft(autoc[d], scl);
            }
            return shift - scl;
        } else if (autcmax >= 536870912) { // 2^29
            int e = 1;
            if (autcmax >= 1073741824) { // 2^30
                e = 2;
            }
            for (int d = 0; d <= ar_order; d++) {
                autoc[d] = MathOps.shiftRight(autoc[d], e);
            }
            return shift + e;
        } else {
            return shift;
        }
    }

    public static void analyzeShortInput(
            int[] autoc, IntHolder2 ac_shift, short[] input, int prediction_length, int ar_order) {
        // prediction_length is passed as the frame length and min(prediction_length, ar_order) - 1
        // as the order, so autoc needs that many entries plus one.
        int l = Math.min(prediction_length, ar_order) - 1;
        // Example: prediction_length 10 and ar_order 4 give l = 3, so autoc[0..3] is filled with a
        // windowOffset of 7.
        ac_shift.value = computeAutocorrelationShort(input, autoc, l, prediction_length);
    }

    /**
     * Runs the samples through a lattice of filter stages and accumulates the
     * products of each stage with the first one into refl_coefs[0..ar_order].
     * The scaling applied to the output is stored in refl_coefs_shift.
     */
    public static void computeSpectralEnvelope(int[] refl_coefs, IntHolder2 refl_coefs_shift,
                                               short[] samples, int filter_coef, int prediction_length, int ar_order) {
        // Seventeen entries limit ar_order to 16, since slot ar_order is written; both arrays
        // start at zero on each call.
        int[] pp = new int[17];
        long[] pp_long = new long[17];

        MathOps.require((ar_order & 1) == 0); // Must be even
        MathOps.require(true);

        for (int s = 0; s < prediction_length; s++) {
            int a = MathOps.scaleUp(samples[s], 14);

            // two filter stages per pass
            int i = 0;
            while (i < ar_order) {
                // Each stage combines its stored value with filter_coef and the difference between
                // the next stage's stored value and the incoming value to form the value passed
                // on, then stores the incoming value in its own slot.
                int c = pp[i];
                int next = i + 1;
                int d = MathOps.mulShiftRound(c, pp[next] - a, filter_coef);
                pp[i] = a;
                // At i = 0, pp[0] was just set to a, so pp_long[0] accumulates mulLong of a with
                // itself, which the final require expects to be non-negative; the other slots pair
                // their stage value with stage 0.
                pp_long[i] += MathOps.shiftRightLong(MathOps.mulLong(a, pp[0]), 18);

                int e = pp[next];
                i += 2;
                a = MathOps.mulShiftRound(e, pp[i] - d, filter_coef);
                pp[next] = d;
                pp_long[next] += MathOps.shiftRightLong(MathOps.mulLong(d, pp[0]), 18);
            }

            // The even order makes the loop end with i equal to ar_order, so the last output lands
            // in slot ar_order.
            pp[ar_order] = a;
            pp_long[ar_order] += MathOps.shiftRightLong(MathOps.mulLong(a, pp[0]), 18);
        }

        // Picks the left shift that leaves 35 leading zeros in pp_long[0], limited to [-22, 20],
        // which keeps refl_coefs_shift within [-30, 12]. A 41-bit value gives -12 and a stored
        // shift of 2.
        int pp_count2 = MathOps.clamp(Long.numberOfLeadingZeros(pp_long[0]) - 35, -22, 20);
        refl_coefs_shift.value = -(pp_count2 + 10);

        MathOps.require(refl_coefs_shift.value >= -30 && refl_coefs_shift.value <= 12);
        // A positive count shifts left and a negative count shifts right, so the results fit in
        // int.
        if (pp_count2 >= 0) {
            // ar_order + 1 entries are written, so refl_coefs must be at least that long.
            for (int i2 = 0; i2 < ar_order + 1; i2++) {
                refl_coefs[i2] = (int) MathOps.shiftLong(pp_long[i2], pp_count2);
            }
        } else {
            for (int i2 = 0; i2 < ar_order + 1; i2++) {
                refl_coefs[i2] = (int) MathOps.shiftRightLong(pp_long[i2], -pp_count2);
            }
        }
        MathOps.require(pp_long[0] >= 0);
    }
}
