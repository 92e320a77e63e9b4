/*
 * Decodes a register-pair literal instruction on demand from a dex data buffer: unsigned bytes 1
 * and 2 give registers A and B, and a 32-bit int at byte 3 gives the literal.
 */
package unnamed;

public class WideLiteralInstruction extends Instruction2 implements RegisterPairLiteralInstruction {
    public WideLiteralInstruction(DexFile2 dexFile, Opcode opcode, int instructionStart) {
        super(dexFile, opcode, instructionStart);
    }

    @Override
    public int getRegisterA() {
        return dexFile.getDataBuffer().readUbyte(instructionStart + 1);
    }

    @Override
    public long getWideLiteral() {
        // The wide literal is the 32-bit literal widened to long, so negative values keep their
        // sign.
        return getLiteral();
    }

    @Override
    public int getRegisterB() {
        return dexFile.getDataBuffer().readUbyte(instructionStart + 2);
    }

    @Override
    public int getLiteral() {
        return dexFile.getDataBuffer().readInt(instructionStart + 3);
    }
}
