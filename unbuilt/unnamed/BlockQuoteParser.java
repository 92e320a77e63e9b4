/*
 * Recognizes and continues block quotes marked by '>' in a line-based block parser. The nested
 * starter opens a new BlockQuoteParser when the first non-space character is '>' and the indent is
 * below the code-indent limit. tryContinue applies the same test to later lines to keep the quote
 * open. Both place the content one column past the marker, or two when a space or tab follows it.
 */
package unnamed;

/**
 * Block parser for block quotes.
 */
public class BlockQuoteParser extends BlockParserBase {

    public final BaseNodeImpl quoteRule = new BaseNodeImpl();

    @Override
    public BaseNodeImpl getBlock() {
        return quoteRule;
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public boolean canContain(BaseNode blockParserRule) {
        return true;
    }

    @Override
    public BlockContinuation tryContinue(ParserState state) {
        int index = state.getNextNonSpaceIndex();

        if (isBlockQuoteMarker(state, index)) {
            int newIndent = state.getColumn() + state.getIndent();
            CharSequence line = state.getLine().getContent();
            // The column is the current column plus indent, plus one for the marker and one more
            // for a following space or tab; for "> a" at column 0 with indent 0 that gives 2, and
            // for ">a" it gives 1.
            return CharChecks.isSpaceOrTab(line, index + 1) ? BlockContinuation.atColumn(newIndent + 2) : BlockContinuation.atColumn(newIndent + 1);
        }
        return BlockContinuation.none();
    }

    public static class BlockQuoteStarter extends BlockStarterBase {

        @Override
        public ConfigBuilder tryStart(ParserState state, MatchedParser blockParserRule) {
            int nextNonSpace = state.getNextNonSpaceIndex();

            if (isBlockQuoteStart(state, nextNonSpace)) {
                int newIndent = state.getColumn() + state.getIndent();
                CharSequence line = state.getLine().getContent();
                newIndent = CharChecks.isSpaceOrTab(line, nextNonSpace + 1) ? newIndent + 2 : newIndent + 1;
                return ConfigBuilder.of(new BlockQuoteParser()).atColumn(newIndent);
            }

            return ConfigBuilder.empty();
        }
    }

    public static boolean isBlockQuoteStart(ParserState state, int index) {
        return isBlockQuoteMarker(state, index);
    }

    public static boolean isBlockQuoteMarker(ParserState state, int index) {
        CharSequence line = state.getLine().getContent();
        // A '>' indented to the code-indent limit or beyond does not count as a marker, and the
        // length check keeps charAt in range on short or blank lines.
        return state.getIndent() < IndentLimits.CODE_INDENT && index < line.length() && line.charAt(index) == '>';
    }
}
