/*
 * Builds and throws an IllegalStateException saying a byte count lies outside the range 0 to max.
 */
package unnamed;

public final class ByteCountChecks {
    public static void throwInvalidByteCount(int count, int max) {
        String s = "Invalid number of bytes written: " + count + ". Should be in 0.." + max;
        throw new IllegalStateException(s.toString());
    }
}
