/*
 * Base for instructions that carry a constant. The constructor rejects a null constant.
 * Equivalence adds equality of constants to the superclass check, and the human-readable form is
 * the constant's own.
 */
package unnamed;

public abstract class InstructionBase extends Insn2 {
    public final TypedComparable constant;

    public InstructionBase(final Rop rop, final SourcePosition sourcePosition, final RegisterSpec registerSpec, final ValueArray valueArray, final TypedComparable typedComparable) {
        super(rop, sourcePosition, registerSpec, valueArray);
        if (typedComparable == null) {
            ArgumentError.nullArgument("cst == null");
            throw null;
        }
        this.constant = typedComparable;
    }

    @Override
    public boolean isEquivalentTo(final Insn2 insn2) {
        // The superclass check runs first, and the cast is reached only when that check passes.
        return super.isEquivalentTo(insn2) && this.constant.equals(((InstructionBase) insn2).getConstant());
    }

    @Override
    public String toHumanString() {
        return this.constant.toHuman();
    }

    public TypedComparable getConstant() {
        return this.constant;
    }
}
