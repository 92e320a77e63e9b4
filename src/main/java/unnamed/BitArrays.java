/*
 * Static helpers that treat an int[] as a packed bit set, with bit i stored in word i >> 5 at
 * position i & 31. Callers size the array with createBitArray, then set, clear, test and scan bits
 * in it. nextSetBit and hasSetBitBefore build on nextSetBitInWord, while cardinality, isEmpty and
 * orInto work a whole word at a time. The single-bit methods add no bounds check of their own, so
 * an index past the array raises ArrayIndexOutOfBoundsException.
 */
package unnamed;

public abstract class BitArrays {
    /**
     * True only when a set bit exists at or after from and strictly before limit; a result of -1
     * from nextSetBit counts as none.
     */
    public static boolean hasSetBitBefore(int[] bits, int from, int limit) {
        int nextSetBit = nextSetBit(bits, from);
        return nextSetBit >= 0 && nextSetBit < limit;
    }


    public static int cardinality(int[] bits) {
        int count = 0;
        for (int word : bits) {
            count += Integer.bitCount(word);
        }
        return count;
    }


    public static void clearBit(int[] bits, int index) {
        int wordIndex = index >> 5;
        bits[wordIndex] = (~(1 << (index & 31))) & bits[wordIndex];
    }


    public static int nextSetBitInWord(int word, int from) {
        // Clears the bits below from, then counts trailing zeros: for from = 3 the mask (1 << 3) -
        // 1 is 0b111, and its complement keeps bits 3 to 31. If no bit is left, the count is 32,
        // which becomes -1.
        int numberOfTrailingZeros = Integer.numberOfTrailingZeros(word & (~((1 << from) - 1)));
        return numberOfTrailingZeros == 32 ? -1 : numberOfTrailingZeros;
    }

    public static int nextSetBit(int[] bits, int from) {
        int length = bits.length;
        int bitIndex = from & 31;
        int wordIndex = from >> 5;
        while (wordIndex < length) {
            int word = bits[wordIndex];
            if (word != 0) {
                int nextSetBitInWord = nextSetBitInWord(word, bitIndex);
                if (nextSetBitInWord >= 0) {
                    // Converts the word and in-word position back to a global index, e.g. word 2,
                    // bit 5 gives 64 + 5 = 69.
                    return (wordIndex << 5) + nextSetBitInWord;
                }
            }
            wordIndex++;
            // Only the first word scanned starts at the in-word offset; every later word starts at
            // bit 0.
            bitIndex = 0;
        }
        return -1;
    }

    public static boolean getBit(int[] bits, int index) {
        return (bits[index >> 5] & (1 << (index & 31))) != 0;
    }

    public static int sizeInBits(int[] bits) {
        return bits.length * 32;
    }

    public static boolean isEmpty(int[] bits) {
        for (int word : bits) {
            if (word != 0) {
                return false;
            }
        }
        return true;
    }


    public static int[] createBitArray(int size) {
        // Rounds up to whole words: size 33 gives (33 + 31) >> 5 = 2 words, and size 0 gives an
        // empty array.
        return new int[(size + 31) >> 5];
    }

    public static void orInto(int[] target, int[] source) {
        // Loops over source's length, so target must be at least that long; any extra target words
        // are left unchanged.
        for (int index = 0; index < source.length; index++) {
            target[index] = source[index] | target[index];
        }
    }

    public static void setBit(int[] bits, int index) {
        int wordIndex = index >> 5;
        bits[wordIndex] = (1 << (index & 31)) | bits[wordIndex];
    }


    public static void setBitValue(int[] bits, int index, boolean value) {
        int wordIndex = index >> 5;
        int mask = 1 << (index & 31);
        if (value) {
            bits[wordIndex] = mask | bits[wordIndex];
        } else {
            bits[wordIndex] = (~mask) & bits[wordIndex];
        }
    }


}
