/*
 * Classifies Unicode code points for emoji and grapheme handling. Several checks delegate to the
 * shared EmojiData instance, while keycap bases, regional indicators and tag characters are tested
 * here against fixed values.
 */
package unnamed;

public abstract class EmojiClassifier {
    public static int COMBINING_KEYCAP = 8419;
    public static int ZERO_WIDTH_JOINER = 8205;
    public static int CANCEL_TAG = 917631;

    public static boolean isExtendedPictographic(int charPoint) {
        return EmojiData.get().isExtendedPictographic(charPoint);
    }

    public static boolean isGraphemeExtend(int charPoint) {
        return EmojiData.get().isGraphemeExtend(charPoint);
    }

    public static boolean isEmojiPresentation(int charPoint) {
        // These two code points report emoji presentation whatever EmojiData says about them.
        if (charPoint == 129309 || charPoint == 129340) {
            return true;
        }
        return EmojiData.get().isEmojiPresentation(charPoint);
    }

    public static boolean isKeycapBase(int charPoint) {
        // Accepts the ten code points from 48 to 57 plus 35 and 42; every other value is rejected
        // without consulting EmojiData.
        if ((48 <= charPoint && charPoint < 58) || charPoint == 35 || charPoint == 42) {
            return true;
        }
        return false;
    }

    public static boolean isRegionalIndicator(int charPoint) {
        // This is a half-open range covering 26 code points.
        return 127462 <= charPoint && charPoint < 127488;
    }

    public static boolean isEmojiTag(int charPoint) {
        // The upper bound is exclusive and equals CANCEL_TAG, so the cancel tag itself is not
        // counted as an emoji tag.
        return 917536 <= charPoint && charPoint < 917631;
    }

    public static boolean isGraphemeBase(int charPoint) {
        return EmojiData.get().isGraphemeBase(charPoint);
    }
}
