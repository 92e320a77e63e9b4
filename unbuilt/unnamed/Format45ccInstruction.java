/*
 * Instruction of the 45cc format holding a register count, up to five register operands and a
 * method and a prototype reference in final fields. The constructor validates the count and each
 * register in use, stores 0 for the rest, and turns both reference items into Signature values
 * through ReferenceUtil. from converts any Instruction45cc into this class, and the getters return
 * the stored fields.
 */
package unnamed;

public class Format45ccInstruction extends Instruction4
        implements Instruction45cc {
    public static final InstructionFormat FORMAT = InstructionFormat.Format45cc;
    public final int registerCount;
    public final int registerC;
    public final int registerD;
    public final int registerE;
    public final int registerF;
    public final int registerG;
    public final Signature methodReference;
    public final Signature protoReference;

    public Format45ccInstruction(Opcode opcode, int registerCount, int registerC,
                                 int registerD, int registerE, int registerF, int registerG,
                                 ParseException2 methodReferenceItem, ParseException2 protoReferenceItem) {
        super(opcode);
        this.registerCount = Checks3.checkRegisterCount(registerCount);
        // Registers are checked only within the count; the rest become 0 whatever was passed, so
        // with registerCount 2, C and D go through checkNibbleRegister while E, F and G are stored
        // as 0.
        this.registerC =  registerCount > 0? Checks3.checkNibbleRegister(registerC) : 0;
        this.registerD = registerCount > 1? Checks3.checkNibbleRegister(registerD) : 0;
        this.registerE = registerCount > 2? Checks3.checkNibbleRegister(registerE) : 0;
        this.registerF = registerCount > 3? Checks3.checkNibbleRegister(registerF) : 0;
        this.registerG = registerCount > 4? Checks3.checkNibbleRegister(registerG) : 0;
        this.methodReference = ReferenceUtil.of(methodReferenceItem);
        this.protoReference = ReferenceUtil.of(protoReferenceItem);
    }

    /**
     * An existing instance is returned unchanged; any other instruction is rebuilt from its
     * getters, which reruns the constructor's checks and zeroing on the copied values.
     */
    public static Format45ccInstruction from(Instruction45cc instruction) {
        if (instruction instanceof Format45ccInstruction) {
            return (Format45ccInstruction) instruction;
        }
        return new Format45ccInstruction(instruction.getOpcode(), instruction.getRegisterCount(),
                instruction.getRegisterC(), instruction.getRegisterD(),
                instruction.getRegisterE(), instruction.getRegisterF(),
                instruction.getRegisterG(),
                instruction.getMethodReference(), instruction.getProtoReference());
    }

    @Override
    public int getRegisterCount() {
        return registerCount;
    }

    @Override
    public int getRegisterC() {
        return registerC;
    }

    @Override
    public int getRegisterG() {
        return registerG;
    }

    @Override
    public int getRegisterD() {
        return registerD;
    }

    @Override
    public int getRegisterF() {
        return registerF;
    }

    @Override
    public int getRegisterE() {
        return registerE;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }

    @Override
    public Signature getMethodReference() {
        return methodReference;
    }

    @Override
    public Signature getProtoReference() {
        return protoReference;
    }
}
