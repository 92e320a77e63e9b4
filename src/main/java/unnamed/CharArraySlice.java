/*
 * Presents a window of a char array as a CharSequence, reading index i from buffer[offset + i] for
 * lengths up to a mutable limit. A caller can keep one array and move the end with setLimit
 * instead of copying.
 */
package unnamed;

import android.text.GetChars;

import java.nio.CharBuffer;

public class CharArraySlice implements CharSequence, GetChars {
    public final char[] buffer;
    public final int offset;
    /**
     * Length of the slice, counted from offset rather than from the start of the array.
     */
    public int limit;

    public CharArraySlice(char[] buffer, int limit) {
        this(buffer, 0, limit);
    }

    public CharArraySlice(char[] buffer, int offset, int limit) {
        this.buffer = buffer;
        this.limit = limit;
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public char charAt(int index) {
        return buffer[offset + index];
    }

    @Override
    public void getChars(int start, int end, char[] buf, int offset) {
        // Only end is checked against limit; the copy reads from array positions shifted by
        // this.offset.
        if (end > limit) {
            throw new StringIndexOutOfBoundsException();
        }
        System.arraycopy(buffer, this.offset + start, buf, offset, end - start);
    }

    @Override
    public int length() {
        return limit;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return CharBuffer.wrap(buffer, offset + start, end - start);
    }
}
