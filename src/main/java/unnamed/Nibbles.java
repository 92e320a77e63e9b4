package unnamed;

public abstract class Nibbles {

    public static int highNibble(int i) {
        return (i & 0xf0) >>> 4;
    }

    /**
     * Sign-extends bits 4 to 7. For example, 0xF0 gives -1 and 0x70 gives 7.
     */
    public static int signedHighNibble(int i) {
        return ((i << 24) >> 28);
    }

    public static int lowNibble(int i) {
        return i & 0xf;
    }

}
