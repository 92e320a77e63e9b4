/*
 * Picks the open/close pair that applies to character c at a cursor position in input. match first
 * tries single-character rules keyed by c. It then tries suffix rules keyed by the last character
 * of their open string, checking each rule's guard and the open text before the cursor. A matcher
 * with no entry for c defers to its parent. The returned PairSpec is a shared instance that
 * setStart overwrites, so its start and end describe only the latest match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PairMatcher {
    public final Map<Character, PairSpec> charMap;
    public final Map<Character, List<PairSpec>> suffixMap;
    public PairMatcher parent;

    public PairMatcher(PairMatcher parent) {
        this.charMap = new HashMap<>();
        this.suffixMap = new HashMap<>();
        setParent(parent);
    }

    public PairMatcher() {
        this(null);
    }

    public final PairSpec match(we1 input, p41 cursor, char[] suffix, char c) {
        aj2 content = input.getText();
        // Single rules are tried only when no suffix array is given, and such a rule is returned
        // without consulting its guard.
        PairSpec rule = (suffix == null)
                ? findSingle(c)
                : null;
        if (rule != null) {
            rule.setStart(cursor.a);
            return rule;
        }
        List<PairSpec> rules = findSuffixCandidates(c);
        outer:
        for (PairSpec r : rules) {
            // matchesAt returns false when guard is null, so suffix candidates without a guard are
            // always skipped.
            if (!r.matchesAt(input)) {
                continue;
            }
            boolean success;
            int k, k2, start;
            start = cursor.a;
            char[] open = r.open.toCharArray();
            if (suffix == null) {
                k = open.length - 2; // skipping the last char
                success = true;
                // check if the open matches
                while (k >= 0) {
                    // start stops at 0, so near the beginning of the text charAt(0) is compared
                    // against each remaining open char.
                    if (start > 0) {
                        start = start - 1;
                    }
                    // The non-short-circuit & keeps looping after a mismatch; only the final flag
                    // decides.
                    success = success & content.charAt(start) == open[k];
                    k -= 1;
                }
            } else {
                // A suffix longer than open cannot be its tail, so this rule is skipped.
                if (suffix.length > open.length) {
                    continue outer; // size mismatch
                }
                // The suffix is aligned with the end of open, and any open chars before it must
                // match the text before the cursor. For open "<!--" with suffix "--", "!" is
                // checked at cursor-1 and "<" at cursor-2.
                k2 = suffix.length - 1;
                k = open.length - 1;
                success = true;
                // check if the close matches
                while (k2 >= 0) {
                    success = success & (suffix[k2] == open[k]);
                    k2 -= 1;
                    k -= 1;
                }
                if (success && k >= 0) { // do we have to check the open as well?
                    start = start - 1;
                    while (k >= 0) {
                        success = success & (content.charAt(start) == open[k]);
                        start -= 1;
                        k -= 1;
                    }
                }
            }
            if (success) {
                r.setStart(start);
                return r; // exit early if we found a match with context
            }
        }
        // Reached when neither a single rule nor any suffix candidate fits.
        return null;
    }

    public final PairSpec findSingle(char c) {
        PairSpec res = null;
        res = charMap.get(c);
        // This matcher's entries shadow the parent's, and the lookup recurses up the whole parent
        // chain.
        if (res == null && parent != null) {
            return parent.findSingle(c);
        }
        return res;
    }

    public final List<PairSpec> findSuffixCandidates(char c) {
        List<PairSpec> rules = null;
        rules = suffixMap.get(c);
        // The parent's candidates are used only when this matcher has no list for c. When a list
        // exists, it replaces the parent's entirely instead of merging with it.
        if (rules == null && parent != null) {
            List<PairSpec> parentRules = parent.findSuffixCandidates(c);
            rules = new ArrayList<>(parentRules);
        }
        return rules == null
                ? Collections.emptyList()
                : rules;
    }

    /**
     * Puts an item that is matched in the suffix.
     */
    public void putSuffixString(String m, PairSpec rule) {
        putSuffix(m.toCharArray(), rule);
    }

    public void putSuffix(char[] m, PairSpec rule) {
        // Rules are keyed by their last character, which is the c that match receives. Several
        // rules can share a key and are tried in the order they were added.
        char word = m[m.length - 1];
        List<PairSpec> rules = suffixMap.get(word);
        if (rules == null) {
            rules = new ArrayList<>();
        }
        rules.add(rule);
        suffixMap.put(word, rules);
    }

    public void putSingle(char c, PairSpec rule) {
        // A second rule for the same char replaces the first.
        charMap.put(c, rule);
    }

    public void clear() {
        charMap.clear();
        suffixMap.clear();
    }

    public void setParent(PairMatcher parent) {
        this.parent = parent;
    }

    public static class PairSpec {
        public static final PairSpec EMPTY = new PairSpec("", "");
        public final String open;
        public final String close;
        /**
         * When guard is null, both matchesText and matchesAt return false.
         */
        public Guard guard;
        public int start;
        public int end;

        public PairSpec(String open, String close) {
            this.open = open;
            this.close = close;
        }

        public PairSpec(String open, String close, Guard guard) {
            this(open, close);
            this.guard = guard;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        /**
         * end is derived from the open length, so open "{" at 7 gives end 8.
         */
        public void setStart(int start) {
            this.end = start + open.length();
            this.start = start;
        }

        public boolean matchesText(aj2 text) {
            if (guard == null) {
                return false;
            }
            return guard.test(text);
        }

        public boolean matchesAt(we1 input) {
            if (guard == null) {
                return false;
            }
            aj2 text = input.getText();
            // The guard's testContext gets the range returned by text.E(text.B().i()) and the
            // position text.B().h(). The default testContext returns true, so only guards that
            // override it filter suffix rules on context.
            vj2 range = text.E(text.B().i());
            return guard.testContext(input, range, text.B().h());
        }

        public interface Guard {
            boolean test(aj2 textboi);

            default boolean testContext(we1 input, vj2 lineRange, int position) {
                return true;
            }
        }
    }

    /**
     * Registers three bracket pairs and two quote pairs as single rules keyed by their opening
     * character. The quote pairs carry guards that return textboi.B().p().
     */
    public static final class DefaultPairs extends PairMatcher {
        public DefaultPairs() {
            super.putSingle('{', new PairSpec("{", "}"));
            super.putSingle('(', new PairSpec("(", ")"));
            super.putSingle('[', new PairSpec("[", "]"));

            super.putSingle('"', new PairSpec("\"", "\"", new PairSpec.Guard() {
                @Override
                public boolean test(aj2 textboi) {
                    return textboi.B().p();
                }
            }));
            super.putSingle('\'', new PairSpec("'", "'", new PairSpec.Guard() {
                @Override
                public boolean test(aj2 textboi) {
                    return textboi.B().p();
                }
            }));
        }
    }
}
