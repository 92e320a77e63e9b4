/*
 * An instruction carrying a constant, whose opcode must report branchingness 1. Visitors are
 * routed to visitBranch, and copyWith rebuilds the instruction with the same opcode, position and
 * constant.
 */
package unnamed;

public final class BranchInstruction extends ConstantInsn {
    public BranchInstruction(Rop opcode, SourcePosition position, RegisterSpec result, ValueArray sources, TypedComparable cst) {
        super(opcode, position, result, sources, cst);
        if (opcode.getBranchingness() != 1) {
            ThrowHelper2.throwWithIndex("opcode with invalid branchingness: ", opcode.getBranchingness());
            // If the helper ever returned, throw null would raise a NullPointerException, so
            // construction still fails.
            throw null;
        }
    }

    @Override
    public void accept(Insn2.Visitor visitor) {
        visitor.visitBranch(this);
    }

    @Override
    public TypeList getOpcodeKind() {
        return TypeListConstants.EMPTY;
    }

    @Override
    public Insn2 replaceRegister(RegisterMapper mapper) {
        throw new UnsupportedOperationException("unsupported");
    }

    @Override
    public Insn2 copyWith(RegisterSpec result, ValueArray sources) {
        return new BranchInstruction(getRop(), getPosition(), result, sources, getConstant());
    }
}
