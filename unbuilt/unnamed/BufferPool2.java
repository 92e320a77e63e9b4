/*
 * Exposes one shared pool, built as a BoundedPool with 128, whose create makes new 4096-byte
 * arrays.
 */
package unnamed;

public abstract class BufferPool2 {
    public static final BufferPool BUFFER = new BoundedPool(128) {
        @Override
        public byte[] create() {
            return new byte[4096];
        }
    };

    public static final BufferPool getBuffer() {
        return BUFFER;
    }
}
