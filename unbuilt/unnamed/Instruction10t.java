/*
 * Immutable 10t-format instruction that holds an opcode and a checked code offset. of returns an
 * existing instance unchanged and copies any other Lifecycle instruction into a new one.
 */
package unnamed;

public class Instruction10t extends InstructionBase implements Lifecycle {
    public static final InstructionFormat FORMAT = InstructionFormat.Format10t;
    public final int offset;

    public Instruction10t(GrammarKey grammarKey, int codeOffset) {
        super(grammarKey);
        // The offset goes through checkByteCodeOffset once here, so getCodeOffset returns the
        // checked value.
        this.offset = InstructionChecks.checkByteCodeOffset(codeOffset);
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }

    @Override
    public int getCodeOffset() {
        return this.offset;
    }

    public static Instruction10t of(Lifecycle instruction) {
        if (instruction instanceof Instruction10t) {
            return (Instruction10t) instruction;
        }
        return new Instruction10t(instruction.getOpcode(), instruction.getCodeOffset());
    }
}
