/*
 * Builds two 65536-bit tables from Character's rules, one for characters that may start a Java
 * identifier and one for characters that may continue it, so that each later lookup is a single
 * bit test. The static initializer fills both tables before any lookup. initTables does nothing
 * once the start table exists.
 */
package unnamed;

import java.util.Arrays;

public abstract class JavaIdentifierTables {

    public static int[] IDENTIFIER_PART_BITS;

    public static int[] IDENTIFIER_START_BITS;

    static {
        initTables();
    }

    public static boolean isEmojiCodePoint(int codePoint) {
        return codePoint >= 126976 && codePoint <= 129791;
    }

    public static boolean getBit(int[] bits, int index) {
        // Word is index / 32 and bit is index % 32; any char value falls inside the 2048 words.
        return (bits[index / 32] & (1 << (index % 32))) != 0;
    }
    public static void initTables() {
        if (IDENTIFIER_START_BITS == null) {
            int[] partBits = new int[2048];
            IDENTIFIER_PART_BITS = partBits;
            IDENTIFIER_START_BITS = new int[2048];
            Arrays.fill(partBits, 0);
            Arrays.fill(IDENTIFIER_START_BITS, 0);
            // Covers every char value from 0 to 65535; code points above that range have no entry
            // in the tables.
            for (int codePoint = 0; codePoint <= 65535; codePoint++) {
                char c = (char) codePoint;
                if (Character.isJavaIdentifierPart(c)) {
                    setBit(IDENTIFIER_PART_BITS, codePoint);
                }
                if (Character.isJavaIdentifierStart(c)) {
                    setBit(IDENTIFIER_START_BITS, codePoint);
                }
            }
        }
    }

    public static boolean isIdentifierPart(char c) {
        return getBit(IDENTIFIER_PART_BITS, c);
    }

    public static boolean isIdentifierStart(char c) {
        return getBit(IDENTIFIER_START_BITS, c);
    }

    public static void setBit(int[] bits, int index) {
        int wordIndex = index / 32;
        bits[wordIndex] = bits[wordIndex] | (1 << (index % 32));
    }
}
