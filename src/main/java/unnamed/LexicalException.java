package unnamed;

public class LexicalException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the reason passed to either constructor.
     */
    public int errorCode;

    public LexicalException(boolean EOFSeen, int defaultLexState, int errorLine, int errorColumn,
                            String errorAfter, int curChar, int reason) {
        this(formatMessage(EOFSeen, defaultLexState, errorLine, errorColumn, errorAfter,
                curChar), reason);
    }

    public static String formatMessage(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
                                       String errorAfter, int curChar) {
        return new StringBuilder()
                .append("Lexical error at line ").append(errorLine).append(", column ")
                .append(errorColumn).append(".  Encountered: ")
                .append(EOFSeen ? "<EOF> " : "\"" + escapeString(String.valueOf((char)curChar))
                        + "\" (" + curChar + "), ")
                .append("after : \"").append(escapeString(errorAfter)).append("\"").toString();
    }
    public static final String escapeString(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '\b':
                    sb.append("\\b");
                    continue;
                case '\t':
                    sb.append("\\t");
                    continue;
                case '\n':
                    sb.append("\\n");
                    continue;
                case '\f':
                    sb.append("\\f");
                    continue;
                case '\r':
                    sb.append("\\r");
                    continue;
                case '\"':
                    sb.append("\\\"");
                    continue;
                case '\'':
                    sb.append("\\\'");
                    continue;
                case '\\':
                    sb.append("\\\\");
                    continue;
                default:
            }
            if ((ch < 0x20) || (ch > 0x7e)) {
                String s = "0000" + Integer.toString(ch, 16);
                sb.append("\\u").append(s.substring(s.length() - 4, s.length()));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public LexicalException(String message, int reason) {
        super(message);
        this.errorCode = reason;
    }
}
