package unnamed;

/**
 * Utility functions for geometry transforms.
 */
public abstract class MatrixUtils {

    /**
     * Returns true if the first 16 values form a 4x4 identity matrix.
     */
    public static final boolean isIdentityMatrix(float[] matrix) {
        // Arrays shorter than 16 give false instead of throwing, and entries past index 15 are
        // ignored.
        if (matrix.length < 16) {
            return false;
        }
        // Comparison is exact. -0.0f equals 0.0f, while NaN never matches.
        return matrix[0] == 1.0f && matrix[1] == 0.0f && matrix[2] == 0.0f && matrix[3] == 0.0f &&
                matrix[4] == 0.0f && matrix[5] == 1.0f && matrix[6] == 0.0f && matrix[7] == 0.0f &&
                matrix[8] == 0.0f && matrix[9] == 0.0f && matrix[10] == 1.0f && matrix[11] == 0.0f &&
                matrix[12] == 0.0f && matrix[13] == 0.0f && matrix[14] == 0.0f && matrix[15] == 1.0f;
    }
}
