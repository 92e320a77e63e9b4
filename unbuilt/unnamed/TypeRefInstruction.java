/*
 * Instruction view whose code offset is the int read two bytes past the instruction start in the
 * dex data buffer.
 */
package unnamed;

public class TypeRefInstruction extends Instruction implements Tag2 {
    public TypeRefInstruction(DexFile dexFile, GrammarKey grammarKey, int index) {
        super(dexFile, grammarKey, index);
    }

    @Override
    public int getCodeOffset() {
        return dexFile.getDataBuffer().readInt(this.instructionStart + 2);
    }
}
