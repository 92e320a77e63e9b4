/*
 * Abstract parser base with tokenizing hooks for subclasses and static helpers that classify
 * characters and parse numbers. Each parse helper returns null instead of propagating a
 * NumberFormatException.
 */
package unnamed;

public abstract class NumericParser {
    public abstract AttributeType createTokenizer();

    public abstract boolean isDelimiter(char c);

    public abstract ErrorStatus parseTokens(String input);

    public static boolean isNumericChar(char c) {
        // Accepts ASCII digits and the minus sign only, so '.', '+' and exponent letters do not
        // count as numeric here.
        return (c <= '9' && c >= '0') || c == '-';
    }

    public static Float parseFloatOrNull(String input) {
        Float result;
        try
        {
            // Float.parseFloat also accepts forms such as NaN, Infinity and surrounding
            // whitespace.
            result = Float.parseFloat(input);
        } catch (NumberFormatException e)
        {
            result = null;
        }

        return result;
    }

    public static Integer parseIntegerOrNull(String input) {
        Integer result;
        try
        {
            // Parsing is delegated to ErrorFormatter.parseInteger, and only a
            // NumberFormatException from it becomes null.
            result = ErrorFormatter.parseInteger(input);
        } catch (NumberFormatException e)
        {
            result = null;
        }

        return result;
    }

    public static Integer parseIntOrNull(String input) {
        Integer result;
        try
        {
            result = Integer.parseInt(input);
        } catch (NumberFormatException e)
        {
            result = null;
        }

        return result;
    }

    public abstract String getSymbol(int index);
}
