/*
 * Decodes a five-register instruction on demand from a dex file's data buffer, starting at
 * instructionStart, without caching any field. Byte 1 gives A and B through the low- and
 * high-nibble helpers, bytes 2–3 give an unsigned 16-bit literal, byte 4 gives C and D, and byte 5
 * gives E and F.
 */
package unnamed;

public class Format35cInstruction extends Instruction2 implements FiveRegisterInstruction {
    public Format35cInstruction(DexFile2 dexFile, Opcode opcode, int instructionStart) {
        super(dexFile, opcode, instructionStart);
    }

    @Override
    public int getRegisterA() {
        return NibbleUtils.lowNibble(dexFile.getDataBuffer().readUbyte(instructionStart + 1));
    }

    @Override
    public int getRegisterD() {
        // D takes byte 4's high nibble while C takes its low nibble, so the register letters do
        // not follow byte order.
        return NibbleUtils.highNibble(dexFile.getDataBuffer().readUbyte(instructionStart + 4));
    }

    @Override
    public int getRegisterB() {
        return NibbleUtils.highNibble(dexFile.getDataBuffer().readUbyte(instructionStart + 1));
    }

    @Override
    public int getRegisterC() {
        return NibbleUtils.lowNibble(dexFile.getDataBuffer().readUbyte(instructionStart + 4));
    }

    @Override
    public int getLiteral() {
        return dexFile.getDataBuffer().readUshort(instructionStart + 2);
    }

    @Override
    public int getRegisterE() {
        return NibbleUtils.lowNibble(dexFile.getDataBuffer().readUbyte(instructionStart + 5));
    }

    @Override
    public int getRegisterF() {
        return NibbleUtils.highNibble(dexFile.getDataBuffer().readUbyte(instructionStart + 5));
    }
}
