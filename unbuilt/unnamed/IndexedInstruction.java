/*
 * Operands are decoded on each call from the file's code units at this instruction's offset:
 * register A from the unsigned byte at offset+1, the code offset from the unsigned 16-bit value at
 * offset+2.
 */
package unnamed;

public class IndexedInstruction
extends Instruction
implements OffsetInstruction {
    public IndexedInstruction(DexFile dexFile, GrammarKey grammarKey, int offset) {
        super(dexFile, grammarKey, offset);
    }

    @Override
    public int getCodeOffset() {
        return this.dexFile.getCodeUnits().readUnsignedShort(this.offset + 2);
    }

    @Override
    public int getRegisterA() {
        return this.dexFile.getCodeUnits().readUnsignedByte(this.offset + 1);
    }
}
