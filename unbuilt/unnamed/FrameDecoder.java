/*
 * Prepares one frame of subframes for later coding, working in fixed point. It first turns the
 * subframe gains into per-subframe scale factors: the smallest gain divided by each subframe's own
 * gain. When the signal type is 2, it then runs long-term prediction analysis, quantization and
 * filtering. Otherwise it only scales the input. It then forms a gain value and hands it, with the
 * scaled samples, to the gain, overlap and block-transform steps. State is shared with the caller
 * through `state` and `stateStereo`. The 16 coefficients in `g` are saved last so the next frame's
 * overlap step can read them.
 */
package unnamed;

public abstract class FrameDecoder {

    public static void decodeFrame(FrameState state, CodecState stateStereo, short[] tempBuf, short[] in, int predic, int unkUno) {
        // These scratch arrays hold four entries each, so `subframeCount` must not exceed 4 or the
        // loops below index past their ends.
        int[] coeffSums = new int[4];
        int[] dc = new int[4];
        int[] qcoeff = new int[4];
        short[] g = new short[16];
        int[] lpcIn = new int[4];

        // Starts from a large cap; the loop then lowers it to the smallest gain among the
        // subframes.
        int totalCoeffs = 33554432 - 1;
        for (int c = 0; c < state.subframeCount; ++c) {
            totalCoeffs = MathOps.min(totalCoeffs, stateStereo.gains[c]);
        }

        for (int c = 0; c < state.subframeCount; ++c) {
            MathOps.check(stateStereo.gains[c] > 0);
            // Divides the smallest gain by this subframe's gain, so the subframe holding the
            // smallest gain gets the largest factor. The factor is then raised to at least 363 and
            // must fit in 16 bits.
            coeffSums[c] = MathOps.divVarQ(totalCoeffs, stateStereo.gains[c], 14);
            coeffSums[c] = MathOps.max(coeffSums[c], 363);
            MathOps.check(coeffSums[c] == MathOps.saturate16(coeffSums[c]));

            // `qcoeff` is half the squared factor, and `dc` is 65536 divided by the factor. The
            // 363 floor keeps that divisor well above zero.
            qcoeff[c] = MathOps.shiftRight(MathOps.mul16(coeffSums[c], coeffSums[c]), 1);
            dc[c] = MathOps.divide(1 << 16, coeffSums[c]);
        }

        // Room for each subframe's `lpcOrder` history samples plus the frame's own samples.
        short[] src = new short[state.subframeCount * state.lpcOrder + state.frameLength];
        if (state.indices.signalType == 2) {
            MathOps.check(state.ltpMemoryLength - state.lpcOrder >= stateStereo.pitchLags[0] + 2);

            int[] lpcOut = new int[state.subframeCount * 25];
            // The holder objects let the callee update these values; each is copied back right
            // after its call.
            IntHolder2 s0 = new IntHolder2(stateStereo.ltpPredictionGain);
            LpcAnalyzer.analyze(stateStereo.ltpCoefficients, lpcOut, s0, tempBuf,
                    stateStereo.pitchLags, qcoeff, state.subframeLength, state.subframeCount, state.ltpMemoryLength, lpcIn);
            stateStereo.ltpPredictionGain = s0.value;

            ByteHolder i0 = new ByteHolder(state.indices.periodicityIndex);
            IntHolder2 u4 = new IntHolder2(state.sumLogGain);
            Quantizer.quantize(stateStereo.ltpCoefficients, state.indices.ltpIndices, i0, u4, lpcOut,
                    state.ltpSearchMode, state.ltpCodebookCount, state.subframeCount);
            state.indices.periodicityIndex = i0.value;
            state.sumLogGain = u4.value;

            Postprocessor.process(state, stateStereo, unkUno);

            // The filter reads history beginning `lpcOrder` samples before `predic`, and the check
            // above keeps the first pitch lag inside the LTP memory.
            AdaptiveFilter.applyFilter(src, in, predic - state.lpcOrder, stateStereo.ltpCoefficients,
                    stateStereo.pitchLags, coeffSums, state.subframeLength, state.subframeCount, state.lpcOrder);
        } else {
            // Each output block is `subframeLength + lpcOrder` long, but the input only advances
            // by `subframeLength`, so blocks share `lpcOrder` samples. For example, with
            // `lpcOrder` 16 and `subframeLength` 80, the output advances by 96 while the input
            // advances by 80.
            int sinIn = predic - state.lpcOrder;
            int sinOut = 0;
            for (int c = 0; c < state.subframeCount; ++c) {
                MathOps.scaleCopy(src, sinOut, in, sinIn, coeffSums[c], state.subframeLength + state.lpcOrder);
                sinOut += state.subframeLength + state.lpcOrder;
                sinIn += state.subframeLength;
            }

            // Without long-term prediction, the 5 coefficients per subframe and the prediction
            // gains are zeroed, so later steps see no LTP contribution.
            ArrayUtil.fill(stateStereo.ltpCoefficients, (short) 0, 5 * state.subframeCount);
            stateStereo.ltpPredictionGain = 0;
            state.sumLogGain = 0;
        }

        int gainAcc;
        // A reset forces a fixed value; otherwise the value grows with `ltpPredictionGain` and
        // shrinks as `inputQuality` rises.
        if (state.resetGain != 0) {
            gainAcc = 10737418;
        } else {
            int gainInput = MathOps.sigmoid(MathOps.mulAdd(
                    (1 << 11),
                    stateStereo.ltpPredictionGain,
                    21845
            ));
            int gainScale = MathOps.mulWide(
                    10000,
                    MathOps.mulAdd(1 << 16, 3 << 16, stateStereo.inputQuality)
            );
            gainAcc = MathOps.divVarQ(
                    gainInput,
                    gainScale,
                    14
            );
        }

        GainApplier.apply(state, g, src, gainAcc);

        Overlapper.overlap(state, stateStereo.predictionCoefficients, g, state.previousCoefficients);

        ImageCoder.transformBlocks(stateStereo.residualEnergies, stateStereo.residualShifts, src,
                stateStereo.predictionCoefficients, dc, state.subframeLength, state.subframeCount, state.lpcOrder);

        // This save must stay after `Overlapper`, which still reads the previous frame's
        // coefficients.
        System.arraycopy(g, 0, state.previousCoefficients, 0, 16);
    }

}
