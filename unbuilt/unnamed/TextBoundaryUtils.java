package unnamed;

/**
 * Finds text boundaries around an offset; when no boundary is found the offset itself is
 * returned.
 */
public abstract class TextBoundaryUtils {
    /**
     * Ends at the end of the punctuation run when the boundary after the offset follows
     * punctuation, otherwise at the next word end.
     */
    public static final int findNextBoundary(BoundaryIterator iterator, int offset) {
        int end;
        if (iterator.isAfterPunctuation(iterator.nextBoundary(offset))) {
            end = iterator.punctuationEnd(offset);
        }
        else {
            end = iterator.nextWordEnd(offset);
        }

        // Minus one means no boundary was found, so the offset is returned unchanged.
        return end == -1 ? offset : end;
    }

    /**
     * Mirror of findNextBoundary: uses the punctuation start or the previous word start, and
     * returns the offset when there is none.
     */
    public static final int findPreviousBoundary(BoundaryIterator iterator, int offset) {
        int start;
        if (iterator.isAfterPunctuation(iterator.nextBoundary(offset))) {
            start = iterator.punctuationStart(offset);
        }
        else {
            start = iterator.previousWordStart(offset);
        }

        return start == -1 ? offset : start;
    }
}
