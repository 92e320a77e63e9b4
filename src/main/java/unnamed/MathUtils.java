package unnamed;

public final class MathUtils {
    public static final MathUtils INSTANCE = new MathUtils();

    public final double normalizeDegrees(double normalizeDegrees) {
        // Java's % keeps the dividend's sign, so -30 % 360 is -30; adding 360 turns that into 330,
        // keeping results in [0, 360).
        double d = normalizeDegrees % 360.0d;
        return d < 0.0d ? d + 360.0d : d;
    }

    public final int normalizeDegreesInt(int normalizeDegreesInt) {
        int i = normalizeDegreesInt % 360;
        return i < 0 ? i + 360 : i;
    }

    public final int signum(double signum) {
        if (signum < 0.0d) {
            return -1;
        }
        return signum == 0.0d ? 0 : 1;
    }

    public final double toDegrees(double toDegrees) {
        return toDegrees * 57.29577951308232d;
    }

    public final double toRadians(double toRadians) {
        return toRadians * 0.017453292519943295d;
    }

    public final double lerp(double lerp, double v1, double v2) {
        // v2 is the weight toward v1: 0 returns lerp, 1 returns v1, and 0.25 gives three quarters
        // lerp plus one quarter v1.
        return ((1.0d - v2) * lerp) + (v1 * v2);
    }

    /**
     * Treats vector as a row-major 3x3 matrix, reads only the first three entries of the input and
     * returns a new array.
     */
    public final double[] multiplyMatrixVector(double[] multiplyMatrixVector, double[][] vector) {
        double d = multiplyMatrixVector[0];
        double d2 = multiplyMatrixVector[1];
        double d3 = multiplyMatrixVector[2];
        double[] dArr = vector[0];
        double d4 = (dArr[0] * d) + (dArr[1] * d2) + (dArr[2] * d3);
        double[] dArr2 = vector[1];
        double d5 = (dArr2[0] * d) + (dArr2[1] * d2) + (dArr2[2] * d3);
        double[] dArr3 = vector[2];
        return new double[]{d4, d5, (dArr3[0] * d) + (dArr3[1] * d2) + (dArr3[2] * d3)};
    }
}
