/*
 * An instruction whose end offset is the dex file's offset list entry at its index plus one.
 */
package unnamed;

public class OffsetCounter extends Instruction2 implements Countable2 {

    public OffsetCounter(DexFile2 dexFile, Opcode opcode, int baseOffset) {
        super(dexFile, opcode, baseOffset);
    }

    @Override
    public int getEndOffset() {
        return dexFile.getOffsets().get(index + 1);
    }
}
