package unnamed;

public abstract class ReferenceInstruction extends DrawOp {
    /**
     * Constructs an instance.
     *
     * @param format   the instruction format used by this instance
     * @param position position of the instruction
     * @param values   register arguments to the instruction
     */
    public ReferenceInstruction(DexType format, yoa position,
                                ValueArray values) {
        super(format, position, values);
    }

    /**
     * Size, listing and encoding all come from the opcode's format, so they stay consistent with
     * each other.
     */
    @Override
    public final int getCount() {
        return getOp().getFormat().codeSize();
    }

    @Override
    public final String describe(boolean verbose) {
        return getOp().getFormat()
                .listing(this, verbose);
    }

    /**
     * The argument is used as an offset on the register values, whatever its name suggests.
     */
    @Override
    public final DrawOp getAdjacent(int replacementOp) {
        return withValues(getValues().withOffset(replacementOp));
    }

    @Override
    public final void writeTo(CodeWriter output) {
        getOp().getFormat()
                .write(output, this);
    }
}
