/*
 * Supplies ASCII-only case handling and property lookups for a CharClass subtype, backed by an
 * array of short bit flags. Folding maps one byte through a table and advances a shared counter.
 * Case variants swap A–Z and a–z by adding or subtracting 32. Fold pairs are reported to a
 * callback in both directions. Property names are resolved through a lookup table, and an unknown
 * name raises EncodingError. Newline detection recognizes only byte 10.
 */
package unnamed;

public abstract class CharPropertyNode extends CharClass {
    /**
     * Each short holds flag bits for one entry, tested by isSet with entry index and bit number.
     */
    public final short[] bits;

    public CharPropertyNode(String str, int i, int i2, short[] flags) {
        super(str, i, i2);
        this.bits = flags;
    }

    public static int bitMask(int i) {
        return 1 << i;
    }

    @Override
    public int caseFold(int i, byte[] bytes, CounterHolder counterHolder, int i2, byte[] out) {
        // The read position comes from counterHolder, not from i or i2.
        return readByte(i, bytes, counterHolder, i2, out);
    }

    @Override
    public int propertyNameToType(byte[] bytes, int i, int i2) {
        Integer num = (Integer) PropertyNames.TABLE.get(bytes, i, i2);
        if (num != null) {
            return num.intValue();
        }
        // The error reports the name bytes from i with length i2 - i, so i2 is an exclusive end.
        throw new EncodingError(ErrorMessages.ERR_INVALID_CHAR_PROPERTY_NAME, bytes, i, i2 - i);
    }

    @Override
    public void applyAllCaseFold(int i, FoldCallback callback, Object obj) {
        applyCaseFolding(i, callback, obj);
    }

    @Override
    public EcBlockGroup[] caseFoldCodes(int i, byte[] bytes, int i2, int i3) {
        return caseVariants(i, bytes, i2, i3);
    }

    // reports every fold pair in both directions
    public void applyCaseFolding(int i, FoldCallback callback, Object obj) {
        // The one-element array is reused for every callback, so a callback that keeps it sees it
        // overwritten by the next pair.
        int[] code = new int[1];
        int i2 = 0;
        while (true) {
            int[][] pairs = AsciiTable.FOLD_PAIRS;
            if (i2 >= pairs.length) {
                return;
            }
            int[] pair = pairs[i2];
            // For a pair {x, y}, the callback first receives (x, [y]) and then (y, [x]).
            code[0] = pair[1];
            callback.apply(pair[0], code, 1, obj);
            int[][] pairs2 = AsciiTable.FOLD_PAIRS;
            code[0] = pairs2[i2][0];
            callback.apply(pairs2[i2][1], code, 1, obj);
            i2++;
        }
    }

    public EcBlockGroup[] caseVariants(int i, byte[] bytes, int i2, int i3) {
        // Masking with 255 reads the byte as unsigned, so values above 127 fall through to EMPTY.
        int i4 = bytes[i2] & 255;
        if (65 <= i4 && i4 <= 90) {
            // For example, A (65) yields 97, and a (97) yields 65 in the branch below.
            return new EcBlockGroup[]{EcBlockGroup.ofSingle(1, i4 + 32)};
        }
        if (97 <= i4 && i4 <= 122) {
            return new EcBlockGroup[]{EcBlockGroup.ofSingle(1, i4 - 32)};
        }
        return EcBlockGroup.EMPTY;
    }

    public int readByte(int i, byte[] bytes, CounterHolder counterHolder, int i2, byte[] out) {
        byte[] table = AsciiTable.CASE_FOLD_TABLE;
        int i3 = counterHolder.count;
        // The table is indexed by the unsigned byte at the counter position. Exactly one byte is
        // consumed, and the return value 1 is the number of bytes written to out.
        out[0] = table[bytes[i3] & 255];
        counterHolder.count = i3 + 1;
        return 1;
    }

    public boolean isSet(int i, int i2) {
        return (this.bits[i] & bitMask(i2)) != 0;
    }

    @Override
    public boolean isNewLine(byte[] bytes, int i, int i2) {
        // i2 is an exclusive end, so an empty range (i equal to i2) is never a newline.
        return i < i2 && bytes[i] == 10;
    }
}
