/*
 * Holds several compiled regex patterns and finds the one that matches earliest in a line from a
 * given offset. The constructor compiles the patterns once and keeps their native handles in a
 * parallel array. search uses Oniguruma's batch native search when the loader reports it
 * available, and otherwise loops over the Java-side patterns.
 */
package unnamed;

import io.github.rosemoe.oniguruma.OnigNative;

import java.util.List;
import java.util.stream.Collectors;

public class MultiRegex {
    public final List<RegexPattern> patterns;
    /**
     * Same order as patterns, so a pattern index means the same in both.
     */
    public final long[] nativeRegexes;

    public MultiRegex(List<String> patterns) {
        this.patterns = patterns.stream().map(MultiRegex::compile).collect(Collectors.toList());
        this.nativeRegexes = this.patterns.stream().mapToLong(RegexPattern::getNativeHandle).toArray();
    }

    /**
     * A RegexException with a cause is rethrown; one without a cause is printed and replaced by
     * "^$", which matches only an empty line, so list positions stay aligned.
     */
    public static RegexPattern compile(String expr) {
        try {
            return new RegexPattern(expr);
        } catch (RegexException e) {
            if (e.getCause() != null) {
                throw e;
            } else {
                e.printStackTrace();
                return new RegexPattern("^$");
            }
        }
    }

    public IntRanges search(RouteRequest line, int offset) {
        // Searches run on byte offsets, so the character offset is converted first.
        int startPos = line.toByteOffset(offset);
        if (OnigNativeLoader.isAvailable()) {
            int[] nativeResult = OnigNative.regexSearchBatch(this.nativeRegexes, line.getBytes(), line.getNativeKey(), startPos, line.byteLength);
            return nativeResult == null ? null : new IntRanges(nativeResult, true);
        } else {
            IntRanges result = null;
            int bestStart = 0;
            int i = 0;

            // Keeps the match with the smallest start, and ties go to the earlier pattern because
            // the test is strict. Example: pattern 0 starting at 8 and pattern 1 at 3 return
            // pattern 1's match. A match right at startPos is returned at once.
            for (RegexPattern pattern : this.patterns) {
                IntRanges current = pattern.search(line, startPos);
                if (current != null && current.count() > 0) {
                    int start = current.getStart(0);
                    if (result == null || start < bestStart) {
                        current.patternIndex = i;
                        result = current;
                        bestStart = start;
                    }

                    if (start == startPos) {
                        return result;
                    }
                }
                i++;
            }

            return result;
        }
    }
}
