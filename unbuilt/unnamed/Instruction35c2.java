/*
 * Immutable 35ms-format instruction holding a register count, five register slots and an
 * index-checked literal. of returns an existing instance unchanged and copies any other
 * ComposedContract.
 */
package unnamed;

public class Instruction35c2 extends InstructionBase implements ComposedContract {
    public static final InstructionFormat FORMAT = InstructionFormat.Format35ms;
    public final int literal;
    public final int register1;
    public final int register2;
    public final int register3;
    public final int register4;
    public final int register5;
    public final int registerCount;

    public Instruction35c2(GrammarKey grammarKey, int registerCount, int register1, int register2, int register3, int register4, int register5, int literal) {
        super(grammarKey);
        // The count is checked before the per-register checks, which compare against the same
        // value.
        this.registerCount = InstructionChecks.checkRegisterCount(registerCount);
        // Only registers within the count are checked; the rest are stored as 0 whatever was
        // passed. For example, count 2 with registers 4, 7, 9, 9, 9 stores 4, 7, 0, 0, 0.
        this.register1 = registerCount > 0 ? InstructionChecks.checkNibbleRegister(register1) : 0;
        this.register2 = registerCount > 1 ? InstructionChecks.checkNibbleRegister(register2) : 0;
        this.register3 = registerCount > 2 ? InstructionChecks.checkNibbleRegister(register3) : 0;
        this.register4 = registerCount > 3 ? InstructionChecks.checkNibbleRegister(register4) : 0;
        this.register5 = registerCount > 4 ? InstructionChecks.checkNibbleRegister(register5) : 0;
        // The literal goes through the index check, not a register check.
        this.literal = InstructionChecks.checkIndex(literal);
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }

    @Override
    public int getRegisterCount() {
        return this.registerCount;
    }

    @Override
    public int getRegister1() {
        return this.register1;
    }

    @Override
    public int getRegister2() {
        return this.register2;
    }

    @Override
    public int getRegister3() {
        return this.register3;
    }

    @Override
    public int getRegister4() {
        return this.register4;
    }

    @Override
    public int getRegister5() {
        return this.register5;
    }

    @Override
    public int getLiteral() {
        return this.literal;
    }

    public static Instruction35c2 of(ComposedContract ii) {
        if (ii instanceof Instruction35c2) {
            return (Instruction35c2) ii;
        }
        // Passes all five registers, including unused ones, which the constructor then zeroes
        // according to the count.
        return new Instruction35c2(ii.getOpcode(), ii.getRegisterCount(), ii.getRegister1(), ii.getRegister2(), ii.getRegister3(), ii.getRegister4(), ii.getRegister5(), ii.getLiteral());
    }
}
