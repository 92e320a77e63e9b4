/*
 * Wraps a byte array as an okio ByteString through one shared factory instance.
 */
package unnamed;

import okio.ByteString;

public final class ByteStringFactory {
    public static final ByteStringFactory INSTANCE = new ByteStringFactory();

    public final ByteString toByteString(byte[] data) {
        return ByteString.Companion.of(data);
    }
}
