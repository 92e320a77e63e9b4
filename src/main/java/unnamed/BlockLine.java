/*
 * Describes a text block by its start and end line and column, and finds blocks in a list sorted
 * by end line. findLineIndex does a binary search on endLine and steps around null slots. Two
 * comparators sort blocks by end position or by start position. Equality and hashing cover all
 * five fields.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class BlockLine {
    /**
     * Returns an index whose endLine equals targetLine, or else the first index whose endLine is
     * greater. It returns -1 for a null or empty list, or when the target is past every entry. The
     * non-null entries must ascend by endLine. Example with endLines 3, 7, 12 and target 9: mid 1
     * holds 7, so left becomes 2; mid 2 holds 12, so right becomes 1 and 2 is returned. With
     * target 15, left reaches 3 and the result is -1.
     */
    public static int findLineIndex(int targetLine, List lineGroups) {
        if (lineGroups != null && !lineGroups.isEmpty()) {
            int lastIndex = lineGroups.size() - 1;
            int left = 0;
            int right = lastIndex;

            while (left <= right) {
                int i = (right - left) / 2 + left;
                if (i < 0 || i > lastIndex) {
                    return -1;
                }
                BlockLine startLineToken = (BlockLine) lineGroups.get(i);
                if (startLineToken == null) {
                    // Probe outwards from the middle for the nearest non-null entry, the lower side first
                    int j = i - 1;
                    // Each pass widens the probe by one on both sides. With a null at 4 it tries
                    // 3, then 5, then 2, then 6, and it gives up once both sides leave
                    // left..right.
                    while (true) {
                        i++;
                        if (j < left && i > right) {
                            return -1;
                        }
                        if (j >= left && lineGroups.get(j) != null) {
                            i = j;
                        } else if (i > right || lineGroups.get(i) == null) {
                            --j;
                            continue;
                        }
                        startLineToken = (BlockLine) lineGroups.get(i);
                        break;
                    }
                }

                int endLine;
                endLine = startLineToken.endLine;

                if (endLine > targetLine) {
                    right = i - 1;
                } else {
                    // An exact hit stops the search at once and keeps that index, which need not
                    // be the first entry with this endLine.
                    if (endLine >= targetLine) {
                        left = i;
                        break;
                    }
                    left = i + 1;
                }
            }

            return (left >= 0 && left <= lastIndex) ? left : -1;
        } else {
            return -1;
        }
    }

    public int startLine;
    public int startColumn;
    public int endLine;
    public int endColumn;
    public boolean toBottomOfEndLine;
    /**
     * Sorts by endLine, then by endColumn; sortByStart does the same with the start fields.
     */
    public static final Comparator sortByEnd = new Comparator<BlockLine>() {
        @Override
        public int compare(BlockLine b1, BlockLine b2) {
            int result = Integer.compare(b1.endLine, b2.endLine);
            if (result == 0) {
                result = Integer.compare(b1.endColumn, b2.endColumn);
            }

            return result;
        }
    };
    public static final Comparator sortByStart = new Comparator<BlockLine>() {
        @Override
        public int compare(BlockLine b1, BlockLine b2) {
            int result = Integer.compare(b1.startLine, b2.startLine);
            if (result == 0) {
                result = Integer.compare(b1.startColumn, b2.startColumn);
            }

            return result;
        }
    };

    /**
     * The classes must match exactly, so a subclass instance never equals a BlockLine. hashCode
     * uses the same five fields.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            BlockLine lineGroup = (BlockLine) other;
            return this.startLine == lineGroup.startLine && this.startColumn == lineGroup.startColumn && this.endLine == lineGroup.endLine && this.endColumn == lineGroup.endColumn && this.toBottomOfEndLine == lineGroup.toBottomOfEndLine;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.startLine, this.startColumn, this.endLine, this.endColumn, this.toBottomOfEndLine);
    }

    @Override
    public String toString() {
        return "BlockLine{startLine=" + this.startLine + ", startColumn=" + this.startColumn + ", endLine=" + this.endLine + ", endColumn=" + this.endColumn + ", toBottomOfEndLine=" + this.toBottomOfEndLine + "}";
    }
}
