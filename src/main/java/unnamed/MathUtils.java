package unnamed;

public final class MathUtils {
    public static final MathUtils INSTANCE = new MathUtils();

    public final double normalizeDegrees(double degrees) {
        // Java's % keeps the dividend's sign, so -30 % 360 is -30; adding 360 turns that into 330,
        // keeping results in [0, 360).
        double d = degrees % 360.0d;
        return d < 0.0d ? d + 360.0d : d;
    }

    public final int normalizeDegreesInt(int degrees) {
        int i = degrees % 360;
        return i < 0 ? i + 360 : i;
    }

    public final int signum(double num) {
        if (num < 0.0d) {
            return -1;
        }
        return num == 0.0d ? 0 : 1;
    }

    public final double toDegrees(double radians) {
        return radians * 57.29577951308232d;
    }

    public final double toRadians(double degrees) {
        return degrees * 0.017453292519943295d;
    }

    public final double lerp(double start, double stop, double amount) {
        // amount is the weight toward stop: 0 returns start, 1 returns stop, and 0.25 gives three
        // quarters start plus one quarter stop.
        return ((1.0d - amount) * start) + (stop * amount);
    }

    /**
     * Treats matrix as a row-major 3x3 matrix, reads only the first three entries of vector and
     * returns a new array.
     */
    public final double[] multiplyMatrixVector(double[] vector, double[][] matrix) {
        double d = vector[0];
        double d2 = vector[1];
        double d3 = vector[2];
        double[] dArr = matrix[0];
        double d4 = (dArr[0] * d) + (dArr[1] * d2) + (dArr[2] * d3);
        double[] dArr2 = matrix[1];
        double d5 = (dArr2[0] * d) + (dArr2[1] * d2) + (dArr2[2] * d3);
        double[] dArr3 = matrix[2];
        return new double[]{d4, d5, (dArr3[0] * d) + (dArr3[1] * d2) + (dArr3[2] * d3)};
    }
}
