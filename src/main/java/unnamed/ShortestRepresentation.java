/*
 * Decides whether a raw bit pattern reads shorter as the float or double it encodes than as a
 * plain integer. It formats both readings in scientific notation with the shared SHORT_FORMAT and
 * compares their lengths. The canonical NaN, the maximum value, π and e always answer true; the
 * integer extremes and other NaN patterns answer false.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class ShortestRepresentation {
    /**
     * Allows one integer digit and up to twenty fraction digits, so 3.0 prints as 3E0 and
     * 1077936128 as 1.077936128E9.
     */
    public static final DecimalFormat SHORT_FORMAT = new DecimalFormat("0.####################E0");
    public static final int NAN_FLOAT_BITS = Float.floatToRawIntBits(Float.NaN);
    public static final int MAX_FLOAT_BITS = Float.floatToRawIntBits(Float.MAX_VALUE);
    public static final int PI_FLOAT_BITS = Float.floatToRawIntBits(3.1415927f);
    public static final int E_FLOAT_BITS = Float.floatToRawIntBits(2.7182817f);
    public static final long NAN_DOUBLE_BITS = Double.doubleToRawLongBits(Double.NaN);
    public static final long MAX_DOUBLE_BITS = Double.doubleToLongBits(Double.MAX_VALUE);
    public static final long PI_DOUBLE_BITS = Double.doubleToLongBits(3.141592653589793d);
    public static final long E_DOUBLE_BITS = Double.doubleToLongBits(2.718281828459045d);

    /**
     * For 3.0f, whose bits are 1077936128, the float text 3E0 (3 chars) beats 1.077936128E9 (13
     * chars), so the result is true.
     */
    public static boolean isShortestFloat(int intBits) {
        if (intBits == NAN_FLOAT_BITS || intBits == MAX_FLOAT_BITS || intBits == PI_FLOAT_BITS || intBits == E_FLOAT_BITS) {
            return true;
        }
        if (intBits == Integer.MAX_VALUE || intBits == Integer.MIN_VALUE) {
            return false;
        }
        int highByte = intBits >> 24;
        // Patterns with a top byte of 127 or 1, a second byte below 31 and low sixteen bits below
        // 4095 are kept as integers without formatting.
        if ((highByte == 127 || highByte == 1) && ((intBits >> 16) & 255) < 31 && (65535 & intBits) < 4095) {
            return false;
        }
        float asFloat = Float.intBitsToFloat(intBits);
        if (Float.isNaN(asFloat)) {
            return false;
        }
        NumberFormat numberFormat = SHORT_FORMAT;
        String integerText = numberFormat.format(intBits);
        // The float is widened to double before formatting, so 0.1f prints its full binary
        // expansion 1.0000000149011612E-1 and depends on the 000 cut below.
        String floatingText = numberFormat.format(asFloat);
        // A run of 000 or 999 between the point and E cuts the mantissa there, so
        // 1.5000001E0 becomes 1.5E0 and 1.2999999E0 becomes 1.2E0 before the length comparison.
        int pointIndex = floatingText.indexOf('.');
        // When the text has no E, as with the infinity symbol, both searches fail the range test
        // and the text is left as it is.
        int exponentIndex = floatingText.indexOf("E");
        int zerosIndex = floatingText.indexOf("000");
        if (zerosIndex <= pointIndex || zerosIndex >= exponentIndex) {
            int ninesIndex = floatingText.indexOf("999");
            if (ninesIndex > pointIndex && ninesIndex < exponentIndex) {
                floatingText = floatingText.substring(0, ninesIndex).concat(floatingText.substring(exponentIndex));
            }
        } else {
            floatingText = floatingText.substring(0, zerosIndex).concat(floatingText.substring(exponentIndex));
        }
        // Only a strictly shorter text wins; equal lengths keep the integer reading.
        return floatingText.length() < integerText.length();
    }

    /**
     * This runs the same steps for 64-bit patterns, without the byte-pattern filter used for
     * floats.
     */
    public static boolean isShortestDouble(long longBits) {
        if (longBits == NAN_DOUBLE_BITS || longBits == MAX_DOUBLE_BITS || longBits == PI_DOUBLE_BITS || longBits == E_DOUBLE_BITS) {
            return true;
        }
        if (longBits == Long.MAX_VALUE || longBits == Long.MIN_VALUE) {
            return false;
        }
        double asDouble = Double.longBitsToDouble(longBits);
        if (Double.isNaN(asDouble)) {
            return false;
        }
        NumberFormat numberFormat = SHORT_FORMAT;
        String integerText = numberFormat.format(longBits);
        String floatingText = numberFormat.format(asDouble);
        int pointIndex = floatingText.indexOf('.');
        int exponentIndex = floatingText.indexOf("E");
        int zerosIndex = floatingText.indexOf("000");
        if (zerosIndex <= pointIndex || zerosIndex >= exponentIndex) {
            int ninesIndex = floatingText.indexOf("999");
            if (ninesIndex > pointIndex && ninesIndex < exponentIndex) {
                floatingText = floatingText.substring(0, ninesIndex).concat(floatingText.substring(exponentIndex));
            }
        } else {
            floatingText = floatingText.substring(0, zerosIndex).concat(floatingText.substring(exponentIndex));
        }
        return floatingText.length() < integerText.length();
    }
}
