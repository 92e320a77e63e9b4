package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class ShortestRepresentation {
    /**
     * Prints up to twenty fraction digits plus an exponent; the float and double tests compare
     * string lengths in this format.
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
     * True when the bits format shorter as a float than as a plain integer. NaN, MAX_VALUE, pi and
     * e always count as floats.
     */
    public static boolean isShortestFloat(int i) {
        if (i == NAN_FLOAT_BITS || i == MAX_FLOAT_BITS || i == PI_FLOAT_BITS || i == E_FLOAT_BITS) {
            return true;
        }
        // Integer.MAX_VALUE and MIN_VALUE are always treated as integers.
        if (i == Integer.MAX_VALUE || i == Integer.MIN_VALUE) {
            return false;
        }
        int i2 = i >> 24;
        if ((i2 == 127 || i2 == 1) && ((i >> 16) & 255) < 31 && (65535 & i) < 4095) {
            return false;
        }
        float fIntBitsToFloat = Float.intBitsToFloat(i);
        if (Float.isNaN(fIntBitsToFloat)) {
            return false;
        }
        NumberFormat numberFormat = SHORT_FORMAT;
        String str = numberFormat.format(i);
        String str2 = numberFormat.format(fIntBitsToFloat);
        // 46 is '.'. A run of 000 or 999 between the point and E cuts the mantissa there, so
        // 1.5000001E0 becomes 1.5E0 and 1.2999999E0 becomes 1.2E0 before the length comparison.
        int iIndexOf = str2.indexOf(46);
        int iIndexOf2 = str2.indexOf("E");
        int iIndexOf3 = str2.indexOf("000");
        if (iIndexOf3 <= iIndexOf || iIndexOf3 >= iIndexOf2) {
            int iIndexOf4 = str2.indexOf("999");
            if (iIndexOf4 > iIndexOf && iIndexOf4 < iIndexOf2) {
                str2 = str2.substring(0, iIndexOf4).concat(str2.substring(iIndexOf2));
            }
        } else {
            str2 = str2.substring(0, iIndexOf3).concat(str2.substring(iIndexOf2));
        }
        return str2.length() < str.length();
    }

    /**
     * Same test as isShortestFloat, for double bits compared against the long value.
     */
    public static boolean isShortestDouble(long j) {
        if (j == NAN_DOUBLE_BITS || j == MAX_DOUBLE_BITS || j == PI_DOUBLE_BITS || j == E_DOUBLE_BITS) {
            return true;
        }
        if (j == Long.MAX_VALUE || j == Long.MIN_VALUE) {
            return false;
        }
        double dLongBitsToDouble = Double.longBitsToDouble(j);
        if (Double.isNaN(dLongBitsToDouble)) {
            return false;
        }
        NumberFormat numberFormat = SHORT_FORMAT;
        String str = numberFormat.format(j);
        String str2 = numberFormat.format(dLongBitsToDouble);
        int iIndexOf = str2.indexOf(46);
        int iIndexOf2 = str2.indexOf("E");
        int iIndexOf3 = str2.indexOf("000");
        if (iIndexOf3 <= iIndexOf || iIndexOf3 >= iIndexOf2) {
            int iIndexOf4 = str2.indexOf("999");
            if (iIndexOf4 > iIndexOf && iIndexOf4 < iIndexOf2) {
                str2 = str2.substring(0, iIndexOf4).concat(str2.substring(iIndexOf2));
            }
        } else {
            str2 = str2.substring(0, iIndexOf3).concat(str2.substring(iIndexOf2));
        }
        return str2.length() < str.length();
    }
}
