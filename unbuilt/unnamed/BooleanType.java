/*
 * Maps the words "true" and "false" to BOOLEAN values and back.
 */
package unnamed;

public class BooleanType extends NumericParser {

	public static final BooleanType INSTANCE = new BooleanType();

	@Override
	public boolean isDelimiter(char c) {
		return c == 'f' || c == 't';
	}

	@Override
	public String getSymbol(int value) {
		return value == 0 ? "false" : "true";
	}

	@Override
	public ErrorStatus parseTokens(String s) {
		int value;
		if ("true".equals(s)) {
			// True is stored as -1 and false as 0; getSymbol prints any nonzero value as "true",
			// so -1 round-trips.
			value = -1;
		} else if ("false".equals(s)) {
			value = 0;
		} else {
			return null;
		}

		return new ErrorStatus(AttributeType.BOOLEAN, value);
	}

	@Override
	public AttributeType createTokenizer() {
		return AttributeType.BOOLEAN;
	}
}
