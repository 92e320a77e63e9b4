/*
 * Models a fixed-size instruction in the 20bc layout that carries a byte-sized index and a
 * reference. from converts any ReferenceWithRegister into this type.
 */
package unnamed;

/**
 * Instruction in format 20bc.
 */
public class ExceptionInstruction extends InstructionBase implements ReferenceWithRegister {

    public static final InstructionLayout FORMAT = InstructionLayout.Format20bc;
    public final FieldSpec reference;
    public final int index;

    public ExceptionInstruction(GrammarKey GrammarKey, int index, DexReference reference) {
        super(GrammarKey);
        // The index must pass the byte-register check. The reference is rebuilt for the reference
        // type of the given key.
        this.index = RegisterChecks.checkByteRegister(index);
        this.reference = ReferenceFactory.of(GrammarKey.referenceType, reference);
    }

    /**
     * An instance of this class is returned as is; any other value is copied through its opcode,
     * register and reference.
     */
    public static ExceptionInstruction from(ReferenceWithRegister value) {
        if (value instanceof ExceptionInstruction)
            return (ExceptionInstruction) value;

        return new ExceptionInstruction(value.getOpcode(), value.getRegister(), value.getReference());
    }

    @Override
    public FieldSpec getReference() {
        return reference;
    }

    @Override
    public int getRegister() {
        return index;
    }

    @Override
    public int getSize() {
        // The size is fixed by the format.
        return FORMAT.size;
    }

    @Override
    public InstructionLayout getLayout() {
        return FORMAT;
    }
}
