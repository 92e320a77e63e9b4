/*
 * Instruction that pairs a constant with a list of catch types. The constructor accepts only a rop
 * whose branchingness is 6 and a non-null catch list. Every transforming method returns a new
 * instance built from the current rop, position and constant, with either the catch list or the
 * sources replaced.
 */
package unnamed;

public final class CatchHandlerInsn extends InstructionBase {
    public final TypeList catches;

    public CatchHandlerInsn(final Rop rop, final SourcePosition sourcePosition, final ValueArray valueArray, final TypeList list, final TypedComparable typedComparable) {
        super(rop, sourcePosition, null, valueArray, typedComparable);
        // A rop with any branchingness other than 6 is rejected before the catch list is checked.
        if (rop.getBranchingness() != 6) {
            ThrowHelper2.throwWithIndex("opcode with invalid branchingness: ", rop.getBranchingness());
            throw null;
        }
        if (list == null) {
            ArgumentError.nullArgument("catches == null");
            throw null;
        }
        catches = list;
    }

    @Override
    public void accept(final Insn2.Visitor visitor) {
        visitor.visit(this);
    }

    @Override
    public TypeList getCatches() {
        return catches;
    }

    @Override
    public String toHumanString() {
        // A constant that is a TypeRef prints in quoted form; any other constant uses toHuman. The
        // catch list follows after a single space.
        final HumanReadable type = getConstant();
        String string = type.toHuman();
        if (type instanceof TypeRef) {
            string = ((TypeRef) type).toQuoted();
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(string);
        sb.append(" ");
        sb.append(TypeListFormatter.toHuman(catches));
        return sb.toString();
    }

    @Override
    public Insn2 withMappedCatches(final RegisterMapper registerMapper) {
        // Only the catch list is remapped; the sources are passed through unchanged.
        return new CatchHandlerInsn(getRop(), getPosition(), getSources(), catches.mapWith(registerMapper), getConstant());
    }

    @Override
    public Insn2 withNewPosition(final RegisterSpec registerSpec, final ValueArray valueArray) {
        // Returns a copy whose sources are replaced by valueArray; the catches, position and
        // constant are kept.
        return new CatchHandlerInsn(getRop(), getPosition(), valueArray, catches, getConstant());
    }
}
