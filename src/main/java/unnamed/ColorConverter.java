/*
 * Converts packed ARGB colors between 8-bit sRGB channels, linear RGB on a 0–100 scale, CIE XYZ
 * relative to the D65 white point, and CIE L*a*b*. The forward path splits channels out of the
 * int, linearizes them with srgbChannelToLinear, multiplies by RGB_TO_XYZ_MATRIX and applies labF.
 * The reverse path runs lightnessToY, then linearToSrgbByte, then packArgb. The only shared state
 * is the static matrices and white point, so calls need no order.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class ColorConverter {
    /**
     * Reference X, Y, Z on the same 0–100 scale as linear channels; getWhitePoint returns this
     * same array, so writing to it changes every later argbToLab result.
     */
    public static final double[] D65_WHITE_POINT;
    public static final ColorConverter INSTANCE = new ColorConverter();
    public static final double[][] RGB_TO_XYZ_MATRIX = {new double[]{0.41233895d, 0.35762064d, 0.18051042d}, new double[]{0.2126d, 0.7152d, 0.0722d}, new double[]{0.01932141d, 0.11916382d, 0.95034478d}};
    public static final double[][] XYZ_TO_RGB_MATRIX = {new double[]{3.2413774792388685d, -1.5376652402851851d, -0.49885366846268053d}, new double[]{-0.9691452513005321d, 1.8758853451067872d, 0.04156585616912061d}, new double[]{0.05562093689691305d, -0.20395524564742123d, 1.0571799111220335d}};

    static {
        double[] whitePoint = new double[3];
        whitePoint[0] = 95.047d;
        whitePoint[1] = 100.0d;
        whitePoint[2] = 108.883d;
        D65_WHITE_POINT = whitePoint;
    }

    public final double argbToLightness(int argb) {
        // Only Y (row 1) of the XYZ result is used: white 0xFFFFFFFF gives Y = 100, labF(1) = 1,
        // lightness 116 − 16 = 100, while black gives labF(0) = 16/116 and lightness 0.
        return labF(argbToXyz(argb)[1] / 100.0d) * 116.0d - 16.0d;
    }

    public final double lightnessFromY(double y) {
        return labF(y / 100.0d) * 116.0d - 16.0d;
    }

    public final double lightnessToY(double lightness) {
        return labFInverse((lightness + 16.0d) / 116.0d) * 100.0d;
    }

    public final int grayFromLightness(double lightness) {
        int component = linearToSrgbByte(lightnessToY(lightness));
        return packArgb(component, component, component);
    }

    public final int linearRgbToArgb(double[] linearRgb) {
        linearRgb.getClass();
        return packArgb(linearToSrgbByte(linearRgb[0]), linearToSrgbByte(linearRgb[1]), linearToSrgbByte(linearRgb[2]));
    }

    public final int packArgb(int red, int green, int blue) {
        // Alpha is always forced to 0xFF and each channel is masked to its low 8 bits, so
        // out-of-range input wraps, e.g. 256 becomes 0.
        return (red & 255) << 16 | 0xff000000 | (green & 255) << 8 | blue & 255;
    }

    public final int redChannel(int argb) {
        return (argb >> 16) & 255;
    }

    public final int greenChannel(int argb) {
        return (argb >> 8) & 255;
    }

    public final int blueChannel(int argb) {
        return argb & 255;
    }

    public final double srgbChannelToLinear(int channel) {
        double normalized = channel / 255.0d;
        return 100.0d * (normalized <= 0.040449936d ? normalized / 12.92d : Math.pow((normalized + 0.055d) / 1.055d, 2.4d));
    }

    public final int linearToSrgbByte(double linear) {
        double normalized = linear / 100.0d;
        // Expects input on the 0–100 scale; the result is rounded and then clamped, so negative
        // values become 0 and values above 100 become 255.
        return (int) RangesKt.coerceIn(Math.rint((normalized <= 0.0031308d ? normalized * 12.92d : (Math.pow(normalized, 0.4166666666666667d) * 1.055d) - 0.055d) * 255.0d), 0.0d, 255.0d);
    }

    public final double labF(double t) {
        return t > 0.008856451679035631d ? Math.pow(t, 0.3333333333333333d) : ((903.2962962962963d * t) + 16) / 116;
    }

    public final double labFInverse(double f) {
        double cubed = f * f * f;
        return cubed > 0.008856451679035631d ? cubed : ((f * 116) - 16) / 903.2962962962963d;
    }

    public final double[] getWhitePoint() {
        return D65_WHITE_POINT;
    }

    public final double[] argbToXyz(int argb) {
        double red = srgbChannelToLinear(redChannel(argb));
        double green = srgbChannelToLinear(greenChannel(argb));
        double blue = srgbChannelToLinear(blueChannel(argb));
        return MathUtils.INSTANCE.multiplyMatrixVector(new double[]{red, green, blue}, RGB_TO_XYZ_MATRIX);
    }

    public final double[] argbToLab(int argb) {
        double red = srgbChannelToLinear(redChannel(argb));
        double green = srgbChannelToLinear(greenChannel(argb));
        double blue = srgbChannelToLinear(blueChannel(argb));
        double[][] matrix = RGB_TO_XYZ_MATRIX;
        double[] row0 = matrix[0];
        double x = row0[0] * red + row0[1] * green + row0[2] * blue;
        double[] row1 = matrix[1];
        double y = row1[0] * red + row1[1] * green + row1[2] * blue;
        double[] row2 = matrix[2];
        double z = row2[0] * red + row2[1] * green + row2[2] * blue;
        double[] whitePoint = D65_WHITE_POINT;
        double fx = labF(x / whitePoint[0]);
        double fy = labF(y / whitePoint[1]);
        // L = 116·fy − 16, a = 500·(fx − fy), b = 200·(fy − fz); the three sums repeat the matrix
        // product inline, and alpha is ignored.
        return new double[]{(116 * fy) - 16, (fx - fy) * 500.0d, (fy - labF(z / whitePoint[2])) * 200.0d};
    }
}
