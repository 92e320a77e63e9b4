/*
 * Holds an immutable branch instruction of format 20t, made of an opcode and a code offset. The
 * offset goes through Checks3 before it is stored. from() returns an existing instance as is or
 * copies any other Instruction20t.
 */
package unnamed;

public class Format20tInstruction extends Instruction4 implements Instruction20t {
    public final int codeOffset;

    public static final InstructionFormat FORMAT = InstructionFormat.Format20t;

    public Format20tInstruction(Opcode opcode, int codeOffset) {
        super(opcode);
        this.codeOffset = Checks3.checkCodeOffset(codeOffset);
    }

    public static Format20tInstruction from(Instruction20t other) {
        // Returning the same object is sound because every field is final.
        if (other instanceof Format20tInstruction) {
            return (Format20tInstruction)other;
        } else {
            return new Format20tInstruction(other.getOpcode(), other.getCodeOffset());
        }
    }

    @Override
    public int getCodeOffset() {
        return codeOffset;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
