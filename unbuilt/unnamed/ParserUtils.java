/*
 * Parses a string with ValueParser.parse, checking that both the input and the parsed value are
 * non-null.
 */
package unnamed;

public abstract class ParserUtils {
    public static final ParsedValue parse(String str) {
        str.getClass();
        ParsedValue parsedValue = ValueParser.parse(str);
        parsedValue.getClass();
        return parsedValue;
    }
}
