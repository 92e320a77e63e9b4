/*
 * Describes the decimal integer attribute type, shared through one INSTANCE. It renders ints with
 * Integer.toString and parses text back only when the text contains neither '.' nor 'x'. The
 * parsed value is wrapped in an ErrorStatus tagged DEC.
 */
package unnamed;

public class DecimalIntegerType extends NumericParser {
    public static final DecimalIntegerType INSTANCE = new DecimalIntegerType();

    @Override
    public AttributeType createTokenizer() {
        return AttributeType.DEC;
    }

    @Override
    public String getSymbol(int integer) {
        return Integer.toString(integer);
    }

    @Override
    public boolean isDelimiter(char character) {
        return NumericParser.isNumericChar(character);
    }

    /**
     * Returns null for text such as "1.5" or "0x1F", and for text whose parse returns null; "42"
     * yields a DEC status holding 42.
     */
    @Override
    public ErrorStatus parseTokens(String text) {
        int decPointIdx = text.indexOf('.');
        // The search for 'x' runs only when no '.' was found, and finding either character makes
        // the index non-negative.
        if (decPointIdx < 0) {
            decPointIdx = text.indexOf('x');
        }
        if (decPointIdx >= 0) {
            return null;
        }
        Integer value = NumericParser.parseIntOrNull(text);
        if (value != null) {
            return new ErrorStatus(AttributeType.DEC, value.intValue());
        }
        return null;
    }
}
