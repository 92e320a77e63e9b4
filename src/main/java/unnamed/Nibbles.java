/*
 * Extracts 4-bit fields from the low byte of an int.
 */
package unnamed;

public abstract class Nibbles {

    public static int highNibble(int value) {
        return (value & 0xf0) >>> 4;
    }

    public static int signedHighNibble(int value) {
        // Shifting left 24 and then arithmetic right 28 sign-extends bits 4 to 7. For example 0xF0
        // gives -1 here, while highNibble gives 15.
        return ((value << 24) >> 28);
    }

    public static int lowNibble(int value) {
        return value & 0xf;
    }

}
