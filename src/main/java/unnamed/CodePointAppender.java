/*
 * Appends one Unicode code point to the builder and returns that same builder for chaining.
 */
package unnamed;

public abstract class CodePointAppender {
    public static final StringBuilder appendCodePoint(StringBuilder sb, int codePoint) {
        return sb.appendCodePoint(codePoint);
    }
}
