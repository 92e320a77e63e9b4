/*
 * An instruction in the 3rms format that stores a register count, an index and a start register,
 * each run through a Checks3 check when constructed. from returns an existing Format3rmsInsn as it
 * is and builds a new one from the opcode and three values of any other Format3rmsInstruction.
 */
package unnamed;

public class Format3rmsInsn extends Instruction4 implements Format3rmsInstruction {
    public final int registerCount;

    public final int opcodeIndex;

    public final int registerStart;

    public static final InstructionFormat FORMAT = InstructionFormat.Format3rms;

    public Format3rmsInsn(Opcode opcode, int registerCount, int opcodeIndex, int registerStart) {
        super(opcode);
        this.registerCount = Checks3.checkRegisterCount(registerCount);
        this.opcodeIndex = Checks3.checkIndex(opcodeIndex);
        this.registerStart = Checks3.checkStartRegister(registerStart);
    }

    /**
     * getRegisterIndex feeds opcodeIndex, which getRegisterIndex returns again, so a copy reports
     * the same three values as its source.
     */
    public static Format3rmsInsn from(Format3rmsInstruction instruction) {
        if (instruction instanceof Format3rmsInsn) return (Format3rmsInsn) instruction;
        return new Format3rmsInsn(
            instruction.getOpcode(),
            instruction.getRegisterCount(),
            instruction.getRegisterIndex(),
            instruction.getRegisterStart());
    }

    @Override
    public int getRegisterIndex() {
        return this.opcodeIndex;
    }

    @Override
    public int getRegisterCount() {
        return this.registerCount;
    }

    @Override
    public int getRegisterStart() {
        return this.registerStart;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
