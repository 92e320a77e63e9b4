/*
 * Instruction view over a dex file's data buffer; its code offset is the short value read two
 * bytes past the instruction start.
 */
package unnamed;

public class FieldRefInstruction extends Instruction implements Marker2 {
    public FieldRefInstruction(DexFile dexFile, GrammarKey grammarKey, int index) {
        super(dexFile, grammarKey, index);
    }

    @Override
    public int getCodeOffset() {
        return dexFile.getDataBuffer().readShort(this.instructionStart + 2);
    }
}
