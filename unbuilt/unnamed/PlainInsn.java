/*
 * Instruction made of an operation, a source position, an optional result and source values, with
 * an empty catch list. The constructor rejects operations with branchingness 5 or 6, and a result
 * is allowed only when branchingness is 1. simplify tries to fold a constant source into a
 * BranchInstruction that carries the constant. withResult builds a new PlainInsn with the same
 * operation and position, and rewrite throws UnsupportedOperationException.
 */
package unnamed;

public final class PlainInsn extends Insn2 {
    public PlainInsn(Rop rop, SourcePosition sourcePosition, RegisterSpec registerSpec, ValueArray valueArray) {
        super(rop, sourcePosition, registerSpec, valueArray);
        int branchingness = rop.getBranchingness();
        if (branchingness == 5 || branchingness == 6) {
            ThrowHelper2.throwWithIndex("opcode with invalid branchingness: ", rop.getBranchingness());
            // If the helper returns, throw null raises a NullPointerException, so construction
            // never completes on this path.
            throw null;
        } else if (registerSpec != null && rop.getBranchingness() != 1) {
            Errors3.fail("can't mix branchingness with result");
            throw null;
        }
    }

    @Override
    public void accept(Insn2.Visitor visitor) {
        visitor.visitPlainInsn(this);
    }

    @Override
    public TypeList getCatches() {
        return TypeLists.EMPTY;
    }

    @Override
    public Insn2 rewrite(RegisterMapper registerMapper) {
        throw new UnsupportedOperationException("unsupported");
    }

    // Folds a constant last (or, for two sources, first) operand into the instruction.
    @Override
    public Insn2 simplify() {
        ValueArray sources = getSources();
        int size = sources.size();
        if (size != 0) {
            TypeDescriptor lastType = sources.get(size - 1).getTypeBearer();
            // The last source is checked first. For example, sources (r1, constant 3) become rest
            // (r1) with constant 3.
            if (lastType.isConstant()) {
                ConstantValue instance = (ConstantValue) lastType;
                ValueArray rest = sources.dropLast();
                Rop rop;
                try {
                    int opcode = getRop().getOpcode();
                    // opcode 15 with an int constant becomes opcode 14 with the negated value
                    if (opcode == 15 && (instance instanceof IntConstant)) {
                        // For example, opcode 15 with constant 7 becomes opcode 14 with constant
                        // -7. Negating Integer.MIN_VALUE overflows back to Integer.MIN_VALUE.
                        instance = IntConstant.of(-((IntConstant) instance).getValue());
                        opcode = 14;
                    }
                    rop = RopOpcodes.ropFor(opcode, getResult(), rest, instance);
                } catch (IllegalArgumentException unused) {
                    return this;
                }
                return new BranchInstruction(rop, getPosition(), getResult(), rest, instance);
            }
            TypeDescriptor firstType = sources.get(0).getTypeBearer();
            // Folding the first source runs only for exactly two sources and only when the last
            // one was not constant. It keeps the opcode unchanged, and an IllegalArgumentException
            // from ropFor is not caught here.
            if (size == 2 && firstType.isConstant()) {
                ConstantValue constant = (ConstantValue) firstType;
                ValueArray dropFirst = sources.dropFirst();
                return new BranchInstruction(RopOpcodes.ropFor(getRop().getOpcode(), getResult(), dropFirst, constant), getPosition(), getResult(), dropFirst, constant);
            }
        }
        return this;
    }

    @Override
    public Insn2 withResult(RegisterSpec registerSpec, ValueArray valueArray) {
        return new PlainInsn(getRop(), getPosition(), registerSpec, valueArray);
    }

    public PlainInsn(Rop rop, SourcePosition sourcePosition, RegisterSpec registerSpec, RegisterSpec registerSpec2) {
        // Shorthand for a single source register, wrapped with ValueArray.of.
        this(rop, sourcePosition, registerSpec, ValueArray.of(registerSpec2));
    }
}
