/*
 * Stores an immutable format 51l instruction made of an opcode, an int field and a 64-bit literal.
 * from() reuses an existing instance or copies any other Instruction51l.
 */
package unnamed;

public class Format51lInstruction extends Instruction4 implements Instruction51l {
    public final int literalInt;
    public final long literalLong;

    public static final InstructionFormat FORMAT = InstructionFormat.Format51l;

    public Format51lInstruction(Opcode opcode, int literalInt, long literalLong) {
        super(opcode);
        // The int field goes through Checks3.checkRegister and getLiteralInt returns the checked
        // value, while the long literal is stored as given.
        this.literalInt = Checks3.checkRegister(literalInt);
        this.literalLong = literalLong;
    }

    public static Format51lInstruction from(Instruction51l other) {
        if (other instanceof Format51lInstruction) {
            return (Format51lInstruction)other;
        } else {
            return new Format51lInstruction(other.getOpcode(), other.getLiteralInt(), other.getLiteralLong());
        }
    }

    @Override
    public long getLiteralLong() {
        return literalLong;
    }

    @Override
    public int getLiteralInt() {
        return literalInt;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
