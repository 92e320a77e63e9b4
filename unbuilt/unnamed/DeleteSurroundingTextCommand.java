/*
 * An edit command that removes a number of characters after the selection end and before the
 * selection start, clamped to the text bounds. It also provides value equality, a hash and a
 * readable form.
 */
package unnamed;

public final class DeleteSurroundingTextCommand implements EditCommand {
    public final int lengthAfterCursor;
    public final int lengthBeforeCursor;

    public DeleteSurroundingTextCommand(int i, int i2) {
        this.lengthBeforeCursor = i;
        this.lengthAfterCursor = i2;
        // The fields are assigned first so that the message can report both values; any negative
        // length is rejected.
        if (i < 0 || i2 < 0) {
            PreconditionsKt.failIllegalArgument("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + this.lengthBeforeCursor + " and " + this.lengthAfterCursor + " respectively.");
        }
    }

    @Override
    public void applyTo(EditingBuffer buffer) {
        int selectionEnd = buffer.getSelectionEnd();
        int i = selectionEnd + this.lengthAfterCursor;
        // On int overflow delete up to the end of the text
        if (((i ^ selectionEnd) & (this.lengthAfterCursor ^ i)) < 0) {
            i = buffer.getLength();
        }
        buffer.delete(buffer.getSelectionEnd(), Math.min(i, buffer.getLength()));
        // The text after the cursor is removed first; removing text after selectionEnd does not
        // shift positions before it.
        int selectionStart = buffer.getSelectionStart();
        int i2 = selectionStart - this.lengthBeforeCursor;
        if (((selectionStart ^ i2) & (selectionStart ^ this.lengthBeforeCursor)) < 0) {
            i2 = 0;
        }
        // Math.max keeps the start at 0; for example, selection start 3 with lengthBeforeCursor 10
        // deletes the range 0 to 3.
        buffer.delete(Math.max(0, i2), buffer.getSelectionStart());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DeleteSurroundingTextCommand) && this.lengthBeforeCursor == ((DeleteSurroundingTextCommand) obj).lengthBeforeCursor && this.lengthAfterCursor == ((DeleteSurroundingTextCommand) obj).lengthAfterCursor;
    }

    @Override
    public int hashCode() {
        // Equal commands give equal hashes; for example, lengths 2 and 5 give 2*31 + 5 = 67.
        return (this.lengthBeforeCursor * 31) + this.lengthAfterCursor;
    }

    @Override
    public String toString() {
        return "DeleteSurroundingTextCommand(lengthBeforeCursor=" + this.lengthBeforeCursor + ", lengthAfterCursor=" + this.lengthAfterCursor + ')';
    }
}
