package unnamed;

public abstract class CharPairReader {
    public static final int combineChars(String text, int index) {
        text.getClass();
        // Example: 'A' (65) and 'B' (66) give 65*128+66 = 8386. This needs index+1 < length.
        return (text.charAt(index) << 7) + text.charAt(index + 1);
    }
}
