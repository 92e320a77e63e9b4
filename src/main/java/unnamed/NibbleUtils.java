package unnamed;

/**
 * Utility class for nibble manipulation where octets and nibbles are represented as integers.
 */
public abstract class NibbleUtils {
    /**
     * Extract the low nibble from the given octet value.
     *
     * @param octet the octet value in question
     * @return {@code >= 0, <= 0xf;} the low nibble
     */
    public static int lowNibble(int octet) {
        // Only the lowest four bits are kept. 0xAB gives 0xB, and even negative input yields 0 to
        // 15.
        return octet & 0xf;
    }
}
