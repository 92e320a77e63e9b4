/*
 * Packs a run of encoded chunks whose first bytes share the top six bits into one framed block.
 * appendChunkWithFlags takes flagByte and blockSize from the first input. It then lets BlockUtils
 * split each input into the parallel chunks and chunkSizes slots. writeChunks reads a range of
 * those slots and writes a header byte, an optional count byte, length bytes, padding and the
 * chunk bytes. compressBlock chains reset, appendChunk and writeChunks to grow one block in place
 * to an exact size. reset clears only chunkCount, because flagByte and blockSize are overwritten
 * by the next first append.
 */
package unnamed;

public class ChunkEncoder {
    /**
     * Number of chunk slots; chunks and chunkSizes are indexed in parallel by slot.
     */
    private static final int SZ_BUFFER = 48;
    private static final int MAX_BLOCK_SIZE = 8000;
    /**
     * Value of each marker byte in the padding length run; each marker accounts for 255 of the
     * padding total.
     */
    private static final int TERMINITOR_PAD_MARKER = 0xFF;
    /**
     * Taken from the first byte of the first input. Its top six bits (mask 0xFC) go into every
     * written header and must match all later inputs.
     */
    public byte flagByte = 0;
    public int chunkCount = 0;
    public final byte[][] chunks = new byte[SZ_BUFFER][];
    public final short[] chunkSizes = new short[SZ_BUFFER];
    /**
     * Set from the first input by BlockUtils.computeBlockSize. The total chunk count times this
     * value is kept at or below 960.
     */
    public int blockSize = 0;

    /**
     * Grows one encoded block of decompressedSize bytes at srcOffset in place to exactly
     * dstBufferSize bytes, using a fresh encoder each call. Equal sizes return SUCCESS and touch
     * nothing, while a size below 1 or above the target returns INVALID. For example, 100 bytes
     * with a target of 120 give a padding length of 20, so the block is read from srcOffset + 20
     * after ArrayUtils.fill and then written back from srcOffset.
     */
    public static int compressBlock(byte[] srcBuffer, int srcOffset, int decompressedSize, int dstBufferSize) {
        ChunkEncoder encoder = new ChunkEncoder();
        if (decompressedSize < 1) {
            return ChunkStatus.INVALID;  
        }
        if (decompressedSize == dstBufferSize) {
            return ChunkStatus.SUCCESS;
        }
        if (decompressedSize > dstBufferSize) {
            return ChunkStatus.INVALID;
        }
        encoder.reset();
        
        final int paddingLength = dstBufferSize - decompressedSize;
        final int dataOffset = srcOffset + paddingLength;
        ArrayUtils.fill(srcBuffer, srcOffset, dataOffset, decompressedSize);
        
        // The result is ignored here. A failed append leaves chunkCount at 0, so writeChunks then
        // returns INVALID because start equals end.
        encoder.appendChunk(srcBuffer, dataOffset, decompressedSize);
        
        final int startChunkIndex = 0;
        final int endChunkIndex = encoder.chunkCount;
        final int selfDelimited = 0;
        final boolean isPadNeeded = true; 

        // The output is not self-delimited and padding is on, so the block written from srcOffset
        // is padded up to exactly dstBufferSize bytes.
        int written = encoder.writeChunks(
            startChunkIndex, endChunkIndex, srcBuffer, srcOffset,
            dstBufferSize, selfDelimited, (isPadNeeded ? 1 : 0));
        // A positive byte count becomes SUCCESS; any other result is passed through as the status.
        return written > 0 ? ChunkStatus.SUCCESS : written;
    }

    public ChunkEncoder() {

        reset();
    }

    public void reset() {
        chunkCount = 0;
    }

    /**
     * Same as appendChunkWithFlags with override flags of 0.
     */
    public int appendChunk(byte[] compressedData, int fullCompressedOffset, int decompressedSize) {
        return appendChunkWithFlags(compressedData, fullCompressedOffset, decompressedSize, 0);
    }

    /**
     * Splits one encoded input into chunks and appends them after the current chunkCount. On any
     * ERROR, or on a compressChunks result below 1 (which is returned unchanged), chunkCount stays
     * as it was, so chunks appended earlier remain usable.
     */
    public int appendChunkWithFlags(
        byte[] compressedData,
        int fullCompressedOffset,
        int decompressedSize,
        int overrideFlags) {
        // Both holders are filled by compressChunks but are not read here. The same input-size
        // holder is passed for both of its last two parameters.
        ByteHolder chunkFlag = new ByteHolder((byte) 0);
        IntHolder2 chunkInputSize = new IntHolder2(0);

        int curChunkEncodedSize = 0;

        if (decompressedSize < 1) {
            return ChunkStatus.ERROR;
        }
        if (chunkCount == 0) {
            flagByte = compressedData[fullCompressedOffset];
            blockSize = BlockUtils.computeBlockSize(compressedData, fullCompressedOffset, MAX_BLOCK_SIZE);
        } else if ((flagByte & 0xFC) != (compressedData[fullCompressedOffset] & 0xFC)) {
            return ChunkStatus.ERROR;
        }

        final int numInputChunks = BlockUtils.countChunks(compressedData, fullCompressedOffset, decompressedSize);

        if (numInputChunks < 1) {
            return ChunkStatus.ERROR;
        }
        // Caps chunks by block size. With blockSize 480, two chunks give 960 and fit, while a
        // third gives 1440 and is refused.
        if ((numInputChunks + chunkCount) * blockSize > 960) {
            return ChunkStatus.ERROR;
        }
        // Writes the new chunks into chunks and chunkSizes starting at slot chunkCount, so slots
        // already filled are kept.
        curChunkEncodedSize = BlockUtils.compressChunks(
            compressedData, fullCompressedOffset,
            decompressedSize, overrideFlags,
            chunkFlag, chunks, chunkCount,
            chunkSizes, chunkCount, chunkInputSize, chunkInputSize);

        if (curChunkEncodedSize < 1) {
            return curChunkEncodedSize;
        }
        // Advanced by the count from countChunks, not by the compressChunks result.
        chunkCount += numInputChunks;
        return ChunkStatus.SUCCESS;
    }

    /**
     * Writes chunks [startChunkIndex, endChunkIndex) as one block at fullDstOffset and returns the
     * byte total it accounts for, or a ChunkStatus code. The low two bits of the header choose the
     * layout: 0 for one chunk, 1 for two equal chunks, 2 for two unequal chunks, and 3 with a
     * count byte otherwise. isPadNeeded makes the result fill exactly dstBufferSize.
     */
    public int writeChunks(
        int startChunkIndex,
        int endChunkIndex,
        byte[] dstBuffer,
        int fullDstOffset,
        int dstBufferSize,
        int selfDelimited,
        int isPadNeeded) {
        
        if (startChunkIndex < 0 || startChunkIndex >= endChunkIndex ||
            endChunkIndex > this.chunkCount) {
            return ChunkStatus.INVALID;
        }
        final int numChunksInRange = endChunkIndex - startChunkIndex;
        int requiredCompressionInfoOutput = 0;
        int dstOffset;

        // Self-delimited output stores the last chunk's length in one byte, or in two when that
        // length is 252 or more.
        if (selfDelimited != 0) {
            requiredCompressionInfoOutput +=
                1 +
                (chunkSizes[startChunkIndex + numChunksInRange - 1] >= 252
                    ? 1
                    : 0);
        }

        // One chunk needs a header byte plus its data; for example, a 100-byte chunk needs 101
        // bytes.
        if (numChunksInRange == 1) {
            requiredCompressionInfoOutput +=
                1 +
                chunkSizes[startChunkIndex];

            if (requiredCompressionInfoOutput > dstBufferSize) {
                return ChunkStatus.BUFFER_TOO_SMALL;
            }

            dstBuffer[fullDstOffset] = (byte) (this.flagByte & 0xFC);
            dstOffset = fullDstOffset + 1;
        } else if (numChunksInRange == 2) {
            // Two equal chunks store no lengths; for example, two 80-byte chunks need 1 + 160 =
            // 161 bytes.
            if (this.chunkSizes[startChunkIndex + 1] == this.chunkSizes[startChunkIndex]) {
                requiredCompressionInfoOutput +=
                    1 +
                    this.chunkSizes[startChunkIndex] * 2;

                if (requiredCompressionInfoOutput > dstBufferSize) {
                    return ChunkStatus.BUFFER_TOO_SMALL;
                }

                dstBuffer[fullDstOffset] = (byte) ((this.flagByte & 0xFC) | 1);
                dstOffset = fullDstOffset + 1;
            } else {
                // Two unequal chunks store the first length. For example, sizes 300 and 50 need 2
                // + 300 + 50 + 1 = 353 bytes, with the extra byte because 300 is at least 252.
                requiredCompressionInfoOutput +=
                    2 +
                    this.chunkSizes[startChunkIndex + 1] +
                    this.chunkSizes[startChunkIndex] +
                    (this.chunkSizes[startChunkIndex] >= 252 ? 1 : 0);

                if (requiredCompressionInfoOutput > dstBufferSize) {
                    return ChunkStatus.BUFFER_TOO_SMALL;
                }

                dstBuffer[fullDstOffset] = (byte) ((this.flagByte & 0xFC) | 2);
                dstOffset = fullDstOffset + 1;

                dstOffset += BlockUtils.writeLength(this.chunkSizes[startChunkIndex], dstBuffer, dstOffset);
            }
        } else {
            // The offset here is replaced after the count byte below.
            dstOffset = fullDstOffset;
        }

        // Also taken for one or two chunks when padding must fill a gap. The count layout then
        // overwrites the header already written and recomputes the size from scratch; the earlier
        // total only decides whether to enter this branch.
        if (numChunksInRange > 2 ||
            (isPadNeeded != 0 && requiredCompressionInfoOutput < dstBufferSize)) {
            
            // The last chunk's self-delimiting length bytes are counted again because the size is
            // recomputed.
            final int terminitorPadding = selfDelimited != 0
                ? (this.chunkSizes[startChunkIndex + numChunksInRange - 1] >= 252 ? 1 : 0) + 1
                : 0;

            boolean isVarchunkSize = false;
            for (int i = 1; i < numChunksInRange; i++) {
                if (this.chunkSizes[startChunkIndex + i] != this.chunkSizes[startChunkIndex]) {
                    isVarchunkSize = true;
                    break;
                }
            }

            if (isVarchunkSize) {
                // Each chunk but the last costs its length bytes plus its data. For example, sizes
                // 100, 100 and 300 give (1 + 100) + (1 + 100) = 202, and adding the last 300 and
                // two header bytes gives 504 when not self-delimited.
                int sumSizes = 0;
                for (int i = 0; i < numChunksInRange - 1; i++) {
                    sumSizes +=
                        1 +
                        (this.chunkSizes[startChunkIndex + i] >= 252
                            ? 1
                            : 0) +
                        this.chunkSizes[startChunkIndex + i];
                }

                requiredCompressionInfoOutput =
                    2 +
                    terminitorPadding +
                    sumSizes +
                    this.chunkSizes[startChunkIndex + numChunksInRange - 1];

                if (requiredCompressionInfoOutput > dstBufferSize) {
                    return ChunkStatus.BUFFER_TOO_SMALL;
                }

                dstBuffer[fullDstOffset] =
                    (byte) ((this.flagByte & 0xFC) | 3);
                // 0x80 on the count byte marks that per-chunk lengths follow.
                dstBuffer[fullDstOffset + 1] = (byte) (numChunksInRange | 0x80);
            } else {
                requiredCompressionInfoOutput =
                    2 +
                    terminitorPadding +
                    this.chunkSizes[startChunkIndex] * numChunksInRange;

                if (requiredCompressionInfoOutput > dstBufferSize) {
                    return ChunkStatus.BUFFER_TOO_SMALL;
                }

                dstBuffer[fullDstOffset] =
                    (byte) ((this.flagByte & 0xFC) | 3);
                // Equal sizes need only the count; for example, three 120-byte chunks need 2 + 360
                // = 362 bytes.
                dstBuffer[fullDstOffset + 1] = (byte) numChunksInRange;
            }
            dstOffset = fullDstOffset + 2;

            int numRemainingBytes = 0;
            // When the required size already equals dstBufferSize, the gap is 0 and no padding is
            // written.
            if (isPadNeeded != 0) {
                numRemainingBytes = dstBufferSize - requiredCompressionInfoOutput;
            }

            if (numRemainingBytes != 0) {
                // 0x40 on the count byte flags that a padding length follows.
                dstBuffer[fullDstOffset + 1] |= 0x40;

                // For example, a gap of 600 gives (600 - 1) / 255 = 2 marker bytes, then a final
                // byte of 600 - 510 - 1 = 89.
                final int numPadding = (numRemainingBytes - 1) / TERMINITOR_PAD_MARKER;
                for (int i = 0; i < numPadding; ++i) {
                    dstBuffer[dstOffset] = (byte) TERMINITOR_PAD_MARKER;
                    dstOffset++;
                }

                final int actualNumRemainingBytes =
                    numRemainingBytes - TERMINITOR_PAD_MARKER * numPadding;
                dstBuffer[dstOffset] = (byte) (actualNumRemainingBytes - 1);
                dstOffset++;

                // From here the returned size equals dstBufferSize. The padding's own zero bytes
                // are written after the chunk data.
                requiredCompressionInfoOutput += numRemainingBytes;
            }
            // Lengths of every chunk except the last follow the padding length.
            if (isVarchunkSize) {
                for (int i = 0; i < numChunksInRange - 1; i++) {
                    dstOffset += BlockUtils.writeLength(this.chunkSizes[startChunkIndex + i], dstBuffer, dstOffset);
                }
            }
        }
        // The last chunk's length is written just before the chunk data.
        if (selfDelimited != 0) {
            dstOffset += BlockUtils.writeLength(this.chunkSizes[startChunkIndex + numChunksInRange - 1], dstBuffer, dstOffset);
        }
        // Copies each chunk from offset 0 of its slot array. When that array is dstBuffer itself,
        // ArrayUtils.fill is used instead of System.arraycopy.
        for (int k = startChunkIndex; k < startChunkIndex + numChunksInRange; k++) {
            final byte[] srcBuffer = this.chunks[k];
            final short chunkSizeBytesNumber = this.chunkSizes[k];
            if (dstBuffer == srcBuffer) {
                ArrayUtils.fill(dstBuffer, 0, dstOffset, chunkSizeBytesNumber);
            } else {
                System.arraycopy(srcBuffer, 0, dstBuffer, dstOffset, chunkSizeBytesNumber);
            }
            dstOffset += this.chunkSizes[k];
        }
        // Zeroes the bytes after the chunk data up to fullDstOffset + dstBufferSize.
        if (isPadNeeded != 0) {
            ArrayUtils.fillByte(dstBuffer, (byte) 0, dstOffset, fullDstOffset + dstBufferSize - dstOffset);
        }
        // The total includes any self-delimiting length bytes and padding.
        return requiredCompressionInfoOutput;
    }
}
