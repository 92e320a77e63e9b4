/*
 * Immutable instruction of format 22t with two registers and a code offset, each passed through a
 * NumberChecks method in the constructor. from returns an existing Instruction22t as is and
 * otherwise copies the values out of any view.
 */
package unnamed;

public class Instruction22t
extends InstructionBase
implements Instruction22tView {
    public static final InstructionFormat FORMAT = InstructionFormat.Format22t;
    public final int codeOffset;
    public final int registerA;
    public final int registerB;

    public Instruction22t(GrammarKey grammarKey, int registerA, int registerB, int codeOffset) {
        super(grammarKey);
        this.registerA = NumberChecks.checkRegister(registerA);
        this.registerB = NumberChecks.checkRegister(registerB);
        this.codeOffset = NumberChecks.checkCodeOffset(codeOffset);
    }

    public static Instruction22t from(Instruction22tView instruction) {
        if (instruction instanceof Instruction22t) {
            return (Instruction22t)instruction;
        }
        // Copying through the constructor sends a foreign view's values through the same checks as
        // direct construction.
        return new Instruction22t(instruction.getOpcode(), instruction.getRegisterA(), instruction.getRegisterB(), instruction.getCodeOffset());
    }

    @Override
    public int getRegisterB() {
        return this.registerB;
    }

    @Override
    public int getCodeOffset() {
        return this.codeOffset;
    }

    @Override
    public int getRegisterA() {
        return this.registerA;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
