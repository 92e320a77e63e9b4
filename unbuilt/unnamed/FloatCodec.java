/*
 * Parses and prints float literals for NumericParser, storing each value as its raw int bit
 * pattern tagged AttributeType.FLOAT.
 */
package unnamed;

public class FloatCodec extends NumericParser {
    public static final FloatCodec INSTANCE = new FloatCodec();

    @Override // unnamed.NumericParser
    public boolean isDelimiter(char c) {
        return NumericParser.isNumericChar(c);
    }

    @Override // unnamed.NumericParser
    public String getSymbol(int i) {
        return Float.toString(Float.intBitsToFloat(i));
    }

    @Override // unnamed.NumericParser
    public ErrorStatus parseTokens(String str) {
        // Character code 46 must appear after the first position; if it is absent or leads the
        // string, null is returned without parsing.
        if (str.indexOf(46) <= 0) {
            return null;
        }
        Float fParseFloatOrNull = NumericParser.parseFloatOrNull(str);
        if (fParseFloatOrNull == null) {
            return null;
        }
        // getSymbol reverses this, so 1.5 is stored as its bits and printed back as 1.5.
        return new ErrorStatus(AttributeType.FLOAT, Float.floatToIntBits(fParseFloatOrNull.floatValue()));
    }

    @Override // unnamed.NumericParser
    public AttributeType createTokenizer() {
        return AttributeType.FLOAT;
    }
}
