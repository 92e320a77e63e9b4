/*
 * Immutable instruction of format 3rms holding a first register, a register count and a vtable
 * index, each passed through a NumberChecks method in the constructor. from returns an existing
 * Instruction3rms as is and otherwise copies the values out of any view.
 */
package unnamed;

public class Instruction3rms
extends InstructionBase
implements Instruction3rmsView {
    public static final InstructionFormat FORMAT = InstructionFormat.Format3rms;
    public final int firstRegister;
    public final int registerCount;
    public final int vtableIndex;

    public Instruction3rms(GrammarKey grammarKey, int firstRegister, int registerCount, int vtableIndex) {
        super(grammarKey);
        // Each field goes through its own check, first register, register count and vtable index,
        // so each one may accept a different range.
        this.firstRegister = NumberChecks.checkFirstRegister(firstRegister);
        this.registerCount = NumberChecks.checkRegisterCount(registerCount);
        this.vtableIndex = NumberChecks.checkVtableIndex(vtableIndex);
    }

    public static Instruction3rms from(Instruction3rmsView instruction) {
        if (instruction instanceof Instruction3rms) {
            return (Instruction3rms)instruction;
        }
        return new Instruction3rms(instruction.getOpcode(), instruction.getFirstRegister(), instruction.getRegisterCount(), instruction.getVtableIndex());
    }

    @Override
    public int getRegisterCount() {
        return this.registerCount;
    }

    @Override
    public int getFirstRegister() {
        return this.firstRegister;
    }

    @Override
    public int getVtableIndex() {
        return this.vtableIndex;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
