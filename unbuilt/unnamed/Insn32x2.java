package unnamed;

/**
 * Instruction holding two registers, each passed through Bits.toUnsigned when built.
 */
public class Insn32x2 extends InstructionBase implements InstructionLike {
    public static final Format FORMAT = Format.Format32x;
    public final int registerA;
    public final int registerB;

    public Insn32x2(GrammarKey grammarKey, int i, int i2) {
        super(grammarKey);
        registerA = Bits.toUnsigned(i);
        registerB = Bits.toUnsigned(i2);
    }

    @Override
    public int getRegisterB() {
        return registerB;
    }

    @Override
    public int getRegisterA() {
        return registerA;
    }

    @Override
    public Format getFormat() {
        return FORMAT;
    }

    /**
     * Returns the argument itself when it already is an Insn32x2. Otherwise it copies the opcode
     * and both registers into a new one.
     */
    public static Insn32x2 fromInstruction(InstructionLike ci) {
        if (ci instanceof Insn32x2) {
            return (Insn32x2) ci;
        }
        return new Insn32x2(ci.getOpcode(), ci.getRegisterA(), ci.getRegisterB());
    }
}
