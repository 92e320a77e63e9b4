/*
 * Mutable holder with an EncoderState array created with four slots; indices starts null, and size
 * and count start at zero.
 */
package unnamed;

public class ArrayHolder {
    public int size = 0;
    public int count = 0;
    public EncoderState[] items;
    public short[] indices;

    public ArrayHolder() {
        items = new EncoderState[4];
        indices = null;
    }
}
