/*
 * An immutable instruction holding one register and a 32-bit literal, always in the Format31i
 * format.
 */
package unnamed;

public class Format31iInstruction extends BaseInstruction implements RegisterLiteralInstruction {
    public static final InstructionFormat FORMAT = InstructionFormat.Format31i;

    public final int register;
    public final int literal;

    public Format31iInstruction(GrammarKey opcode, int register, int literal) {
        super(opcode);
        // The register is validated by InstructionChecks.checkRegister before it is stored.
        this.register = InstructionChecks.checkRegister(register);
        this.literal = literal;
    }

    @Override
    public long getLongLiteral() {
        // The widening cast sign-extends, so literal -1 yields -1L.
        return (long) literal;
    }

    @Override
    public int getRegister() {
        return register;
    }

    @Override
    public int getLiteral() {
        return literal;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
