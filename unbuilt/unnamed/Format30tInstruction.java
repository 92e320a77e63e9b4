/*
 * Holds an immutable format 30t branch instruction made of an opcode and a code offset. from()
 * reuses an existing instance or copies any other Instruction30t.
 */
package unnamed;

public class Format30tInstruction extends Instruction4  implements Instruction30t{
    public final int codeOffset;

    public static final InstructionFormat FORMAT = InstructionFormat.Format30t;

    public Format30tInstruction(Opcode opcode, int codeOffset) {
        super(opcode);
        // Unlike the 20t form, this offset is stored without passing through any check.
        this.codeOffset = codeOffset;
    }

    public static Format30tInstruction from(Instruction30t other) {
        if (other instanceof Format30tInstruction) {
            return(Format30tInstruction)other;
        } else {
            return new Format30tInstruction(other.getOpcode(), other.getCodeOffset());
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
