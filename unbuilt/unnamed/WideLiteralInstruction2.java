/*
 * Instruction view over the dex data buffer that reads a long literal two bytes past the
 * instruction start and a value byte, read unsigned, one byte past it.
 */
package unnamed;

public class WideLiteralInstruction2 extends Instruction implements Combined {
    public WideLiteralInstruction2(DexFile dexFile, GrammarKey grammarKey, int index) {
        super(dexFile, grammarKey, index);
    }

    @Override
    public long getWideLiteral() {
        return dexFile.getDataBuffer().readLong(this.instructionStart + 2);
    }

    @Override
    public int getValue() {
        return dexFile.getDataBuffer().readUbyte(this.instructionStart + 1);
    }
}
