package unnamed;

public final class CharValue extends Value4 {
    public static final CharValue NUL = of('\u0000');

    public CharValue(char value) {
        super(value);
    }

    public static CharValue of(char x) {
        return new CharValue(x);
    }

    public static CharValue ofChecked(int x) {
        char c = (char) x;
        if (c == x) {
            return of(c);
        }
        ErrorUtils.throwInvalidValue("bogus char value: ", x);
        return null;
    }

    @Override
    public RegisterMapper getType() {
        return RegisterMapper.CHAR;
    }

    @Override
    public String getTypeName() {
        return "char";
    }

    @Override
    public String toDecimalString() {
        return Integer.toString(getIntValue());
    }

    @Override
    public String toString() {
        int x2 = getIntValue();
        return "char{0x" + HexUtils.toHex(x2) + " / " + x2 + '}';
    }
}
