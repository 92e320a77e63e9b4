package unnamed;

import java.util.Set;
import java.util.regex.Pattern;

public class AutolinkParser implements InlineSyntaxParser {
    public static final CharSetMatcher ANGLE_BRACKETS = nx.b()
            .c('<')
            .c('>')
            .b();
    public static final Pattern URI_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9.+-]{1,31}:[^<>\u0000- ]*$");
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*+$");

    @Override
    public InlineResult parse(InlineContext context) {
        TextCursor cursor = context.cursor();
        cursor.next();
        CursorPosition start = cursor.position();

        if (cursor.match(ANGLE_BRACKETS) <= 0 || cursor.peek() != '>') {
            return InlineResult.none();
        }

        SyntaxNode literal = cursor.textBetween(start, cursor.position());
        String value = literal.getText();
        cursor.next();

        String url = null;
        if (URI_PATTERN.matcher(value).matches()) {
            url = value;
        } else if (EMAIL_PATTERN.matcher(value).matches()) {
            url = "mailto:" + value;
        }

        if (url != null) {
            NodeContext link = new LinkNode(url, null);
            LiteralNode text = new LiteralNode(value);
            text.setSpans(literal.getSpans());
            link.addChild(text);
            return InlineResult.of(link, cursor.position());
        }

        return InlineResult.none();
    }

    /**
     * Factory for {@link AutolinkParser}
     */
    public static class Factory implements InlineSyntaxParserFactory {
        @Override
        public Set<Character> triggerCharacters() {
            return Set.of('<');
        }

        @Override
        public InlineSyntaxParser create() {
            return new AutolinkParser();
        }
    }
}
