/*
 * Resolves a string by index from the dex file's string list each time getString is called.
 */
package unnamed;

public class StringReference extends BaseStringReference {
    public final DexFile dexFile;
    public final int index;

    public StringReference(DexFile dexFile, int index) {
        this.dexFile = dexFile;
        this.index = index;
    }

    @Override
    public void verify() throws StateHolder.InvalidReferenceException {
        int i = this.index;
        // Valid indexes run from 0 to the list size minus one: with 10 strings, index 10 fails.
        if (i < 0 || i >= this.dexFile.getStrings().size()) {
            throw new StateHolder.InvalidReferenceException("string@" + this.index);
        }
    }

    @Override
    public String getString() {
        return (String) this.dexFile.getStrings().get(this.index);
    }
}
