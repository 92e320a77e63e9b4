/*
 * Formatter for ByteToken draw ops. It encodes the token's value as an unsigned byte and reports a
 * fixed length of 1. A token is accepted for inline encoding only when it has no children and
 * either carries no value or carries a nonzero valid one.
 */
package unnamed;

public final class ByteTokenCodec extends ValueFormatter {
    public static final ValueFormatter INSTANCE = new ByteTokenCodec();

    @Override
    public void encodeTo(CodeWriter codeWriter, DrawOp drawOp) {
        // & 255 keeps the low 8 bits as 0 to 255, so a value of -1 is encoded as 255.
        addInsAndOffset(codeWriter, encodeValue(drawOp, ((ByteToken) drawOp).getValue() & 255));
    }

    @Override
    public boolean isValidHead(ByteToken byteToken) {
        int value = byteToken.getValue();
        // Zero is rejected outright; any other value is accepted exactly when isValidValue returns
        // true.
        return (value == 0 || isValidValue(value) ^ true) ? false : true;
    }

    @Override
    public int getFixedLength() {
        return 1;
    }

    @Override
    public String describe(DrawOp drawOp) {
        return formatName(drawOp);
    }

    @Override
    public String describeWith(DrawOp drawOp, boolean z) {
        return formatValue(drawOp);
    }

    @Override
    public boolean canEncodeInline(DrawOp drawOp) {
        if (drawOp instanceof ByteToken) {
            if (drawOp.getChildren().size() == 0) {
                ByteToken byteToken = (ByteToken) drawOp;
                if (byteToken.hasValue()) {
                    return isValidHead(byteToken);
                }
                return true;
            }
            return false;
        }
        return false;
    }
}
