/*
 * Content held in a byte array, where the empty case reuses the shared EMPTY array. Size, byte
 * access and stream output go through getData2 and report nothing while isAbsent is true.
 * writeToBuffer copies the data out and then calls onDataChanged, an empty hook that subclasses
 * can override; setData and resize swap the array and call the hook only when their flag asks for
 * it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ByteArrayContent extends ContentBase {
    public static final byte[] EMPTY = new byte[0];
    public byte[] data;

    public ByteArrayContent(int i) {
        if (i == 0) {
            this.data = EMPTY;
        } else {
            this.data = new byte[i];
        }
    }

    @Override // unnamed.ContentBase
    public void collectUndo(UndoList undos) {
        // Does nothing once done is set; reaching the target sets done without recording this
        // content, otherwise this content and its current size are added.
        if (undos.done) {
            return;
        }
        if (undos.target == this) {
            undos.done = true;
            return;
        }
        undos.record(this);
        undos.add(getSize());
    }

    @Override // unnamed.ContentBase
    public void writeToBuffer(OutBuffer buf) {
        byte[] data = getData2();
        // Empty data skips both the put and the onDataChanged call.
        if (data.length == 0) {
            return;
        }
        buf.put(data);
        onDataChanged();
    }

    @Override // unnamed.ContentBase
    public int writeToStream(OutputStream stream) throws IOException {
        // Absent content writes nothing and reports 0 bytes, the same as empty data.
        if (isAbsent()) {
            return 0;
        }
        byte[] data = getData2();
        int length = data.length;
        if (length == 0) {
            return 0;
        }
        stream.write(data, 0, length);
        return length;
    }

    public byte[] getData2() {
        return this.data;
    }

    public int getLength() {
        return this.data.length;
    }

    public void onDataChanged() {
    }

    public void setData(byte[] data, boolean z) {
        // Null or empty input becomes EMPTY; the hook runs only when the array reference actually
        // changes and z is true.
        if (data == null || data.length == 0) {
            data = EMPTY;
        }
        if (data != this.data) {
            this.data = data;
            if (z) {
                onDataChanged();
            }
        }
    }

    @Override // unnamed.ContentBase
    public int getSize() {
        return isAbsent() ? 0 : getData2().length;
    }

    @Override // unnamed.ContentBase
    public byte[] getBytes() {
        // Absent content yields null rather than an array.
        if (isAbsent()) {
            return null;
        }
        return getData2();
    }

    public final void resizeAndNotify(int i) {
        resize(i, true);
    }

    public final void resize(int i, boolean z) {
        int i2;
        byte[] bArr;
        // Negative sizes are clamped to 0.
        if (i < 0) {
            i2 = 0;
        } else {
            i2 = i;
        }
        // Size 0 always switches to EMPTY and notifies when z is true, even if the data was
        // already empty.
        if (i2 == 0) {
            this.data = EMPTY;
            if (!z) {
                return;
            }
        } else if (i2 == this.data.length) {
            return;
        } else {
            bArr = new byte[i2];
            // Copies the shorter of the two lengths: resizing 10 bytes to 4 keeps the first 4,
            // while resizing to 16 keeps all 10 and leaves 6 zero bytes.
            System.arraycopy(this.data, 0, bArr, 0, i2 >= this.data.length ? this.data.length : i2);
            this.data = bArr;
            if (!z) {
                return;
            }
        }
        onDataChanged();
    }
}
