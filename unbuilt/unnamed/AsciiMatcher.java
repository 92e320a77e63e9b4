/*
 * Tests chars against a BitSet of ASCII code points that a builder fills. builder() starts from an
 * empty set, addChar and addRange set bits, and build() wraps the builder's set in a matcher.
 */
package unnamed;

import java.util.BitSet;

public class AsciiMatcher implements CharPredicate {
    public final BitSet asciiBits;

    public AsciiMatcher(AsciiMatcherBuilder builder) {
        // The matcher keeps the builder's own BitSet, not a copy, so bits added to that builder
        // after build() also show up in this matcher.
        this.asciiBits = AsciiMatcherBuilder.getBits(builder);
    }

    public static AsciiMatcherBuilder builder() {
        return new AsciiMatcherBuilder(new BitSet());
    }

    @Override
    public boolean matches(char c) {
        // A char above 127 can never have been set, so get returns false for it.
        return this.asciiBits.get(c);
    }

    public AsciiMatcherBuilder toBuilder() {
        // Cloning lets the new builder add chars without changing this matcher.
        return new AsciiMatcherBuilder((BitSet) this.asciiBits.clone());
    }

    public static class AsciiMatcherBuilder {
        public final BitSet bits;

        public AsciiMatcherBuilder(BitSet bits) {
            this.bits = bits;
        }

        public static BitSet getBits(AsciiMatcherBuilder builder) {
            return builder.bits;
        }

        public AsciiMatcher build() {
            return new AsciiMatcher(this);
        }

        public AsciiMatcherBuilder addChar(char c) {
            if (c <= 127) {
                this.bits.set(c);
                return this;
            }
            Errors3.fail("Can only match ASCII characters");
            return null;
        }

        public AsciiMatcherBuilder addRange(char c, char c2) {
            // Both ends are inclusive, e.g. addRange('a', 'c') sets 'a', 'b' and 'c'; each char
            // goes through addChar and its ASCII check.
            for (char i = c; i <= c2; i++) {
                addChar(i);
            }
            return this;
        }
    }
}
