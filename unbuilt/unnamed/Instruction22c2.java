/*
 * Immutable 22c-format instruction holding two register numbers and a reference, each checked or
 * converted at construction. of returns an existing instance unchanged and otherwise rebuilds one
 * from the accessors.
 */
package unnamed;

public class Instruction22c2 extends InstructionBase implements DualContract {
    public static final InstructionFormat FORMAT = InstructionFormat.Format22c;
    public final int registerA;
    public final int registerB;
    public final FieldSpec reference;

    public Instruction22c2(GrammarKey grammarKey, int regA, int regB, StateHolder ref) {
        super(grammarKey);
        // Both registers go through the nibble-register check.
        this.registerA = InstructionChecks.checkNibbleRegister(regA);
        this.registerB = InstructionChecks.checkNibbleRegister(regB);
        // The reference is rebuilt according to the opcode's reference type, so a copied
        // instruction gets its own converted reference.
        this.reference = ReferenceFactory.of(grammarKey.referenceType, ref);
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }

    @Override
    public int getRegisterA() {
        return this.registerA;
    }

    @Override
    public int getRegisterB() {
        return this.registerB;
    }

    @Override
    public FieldSpec getReference() {
        return this.reference;
    }

    @Override
    public int getVersion() {
        // Returns the reference type of the inherited opcode, the same value used to build the
        // reference.
        return opcode.referenceType;
    }

    public static Instruction22c2 of(DualContract ih) {
        if (ih instanceof Instruction22c2) {
            return (Instruction22c2) ih;
        }
        return new Instruction22c2(ih.getOpcode(), ih.getRegisterA(), ih.getRegisterB(), ih.getReference());
    }
}
