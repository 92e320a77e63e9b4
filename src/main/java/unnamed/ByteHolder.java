/*
 * Boxes a single byte in a public field that any holder of the object can overwrite.
 */
package unnamed;

public class ByteHolder {
    public byte value;

    public ByteHolder(byte b) {
        this.value = b;
    }
}
