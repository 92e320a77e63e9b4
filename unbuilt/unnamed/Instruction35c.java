/*
 * Immutable instruction in format 35c that holds a register count, up to five register numbers and
 * a reference. The constructor validates the count first, then checks only the register slots that
 * the count uses. Unused slots are stored as 0, so the getters never expose unchecked values.
 */
package unnamed;

public class Instruction35c extends Instruction implements ObservableValue {
    public static final InstructionFormat DEFAULT_FORMAT = InstructionFormat.Format35c;
    public final int register5;
    public final StateHolder reference;
    public final int registerCount;
    public final int register1;
    public final int register2;
    public final int register3;
    public final int register4;

    public Instruction35c(final GrammarKey key, final int registerCount, final int reg1, final int reg2, final int reg3, final int reg4, final int reg5, final StateHolder reference) {
        super(key);
        // The count is validated before any register, and every later slot test compares against
        // the raw argument.
        this.registerCount = RegisterChecks.checkRegisterCount(registerCount);
        int checked1;
        // Slot n is checked only when the count exceeds n-1. With a count of 2, for example, reg1
        // and reg2 are checked and registers 3 to 5 become 0 whatever was passed.
        if (registerCount > 0) {
            checked1 = RegisterChecks.checkNibbleRegister(reg1);
        } else {
            checked1 = 0;
        }

        this.register1 = checked1;
        int checked2;
        if (registerCount > 1) {
            checked2 = RegisterChecks.checkNibbleRegister(reg2);
        } else {
            checked2 = 0;
        }

        this.register2 = checked2;
        int checked3;
        if (registerCount > 2) {
            checked3 = RegisterChecks.checkNibbleRegister(reg3);
        } else {
            checked3 = 0;
        }

        this.register3 = checked3;
        int checked4;
        if (registerCount > 3) {
            checked4 = RegisterChecks.checkNibbleRegister(reg4);
        } else {
            checked4 = 0;
        }

        this.register4 = checked4;
        int checked5;
        if (registerCount > 4) {
            checked5 = RegisterChecks.checkNibbleRegister(reg5);
        } else {
            checked5 = 0;
        }

        this.register5 = checked5;
        // The reference is stored as given, without any check.
        this.reference = reference;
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
    public StateHolder getReference() {
        return this.reference;
    }

    @Override
    public int getRegister5() {
        return this.register5;
    }

    @Override
    public int getRegister2() {
        return this.register2;
    }

    @Override
    public int getRegister4() {
        return this.register4;
    }

    @Override
    public int getRegister3() {
        return this.register3;
    }

    @Override
    public int getOpcodeFlags() {
        // Flags come from the inherited opcode field.
        return opcode.flags;
    }


    @Override
    public InstructionFormat getFormat() {
        // Always Format35c, the same as DEFAULT_FORMAT.
        return Instruction35c.DEFAULT_FORMAT;
    }
}
