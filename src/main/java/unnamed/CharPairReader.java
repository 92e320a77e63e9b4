package unnamed;

public abstract class CharPairReader {
    public static final int combineChars(String str, int i) {
        str.getClass();
        // Example: 'A' (65) and 'B' (66) give 65*128+66 = 8386. This needs i+1 < length.
        return (str.charAt(i) << 7) + str.charAt(i + 1);
    }
}
