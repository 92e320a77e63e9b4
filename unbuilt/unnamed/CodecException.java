/*
 * Exception tied to the Codec that raised it, whose name heads the message: codec "utf8" with "bad
 * byte" gives "utf8: bad byte"; source must be non-null.
 */
package unnamed;

public class CodecException extends DataException {
    private static final long serialVersionUID = 1L;

    public final Codec source;

    public CodecException(Codec source, String message) {
        super(source.getName() + ": " + message);
        this.source = source;
    }

    public CodecException(Codec source, byte[] data, int offset, int length) {
        super(source.getName(), data, offset, length);
        this.source = source;
    }
}
