/*
 * Instruction holding two register operands, A and B. Both are passed through
 * RegisterChecks.checkRegister in the constructor and stored final. The format is always the
 * shared Format32x codec.
 */
package unnamed;

public class Insn32x extends BaseInstruction implements RegisterPairInstruction {
    /**
     * A single codec instance is shared by every Insn32x and returned by getFormat.
     */
    public static final InstructionCodec FORMAT = InstructionCodec.Format32x;

    public final int registerA;
    public final int registerB;

    public Insn32x(GrammarKey opcode, int registerA, int registerB) {
        super(opcode);
        this.registerA = RegisterChecks.checkRegister(registerA);
        this.registerB = RegisterChecks.checkRegister(registerB);
    }

    @Override
    public int getRegisterA() {
        return registerA;
    }

    @Override
    public int getRegisterB() {
        return registerB;
    }

    @Override
    public InstructionCodec getFormat() {
        return FORMAT;
    }
}
