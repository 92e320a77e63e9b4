/*
 * Type name resolved by index into the file's type list; verify checks the index range that
 * getType relies on.
 */
package unnamed;

public class TypeReference
extends AbstractTypeName {
    public final DexFile file;
    public final int typeIndex;

    public TypeReference(DexFile file, int typeIndex) {
        this.file = file;
        this.typeIndex = typeIndex;
    }

    @Override
    public void verify() throws StateHolder.VerificationException {
        int index = this.typeIndex;
        // The valid range is 0 to size-1; with 10 types, index 10 fails with the message type@10.
        if (index >= 0 && index < this.file.getTypes().size()) {
            return;
        }
        throw new StateHolder.VerificationException("type@" + this.typeIndex);
    }

    @Override
    public String getType() {
        return (String)this.file.getTypes().get(this.typeIndex);
    }
}
