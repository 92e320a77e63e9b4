/*
 * The constructor reads a name index and then a value from the same reader, so the read order
 * matters. The name string is looked up in dexFile on each getName call.
 */
package unnamed;

public class NamedValue extends NamedValue2 {
    public final u23 dexFile;
    public final int nameIndex;
    public final tr3 value;

    public NamedValue(u23 dexFile, DexReader data) {
        this.dexFile = dexFile;
        this.nameIndex = data.readIndex();
        this.value = ValueDecoder.read(dexFile, data);
    }

    @Override
    public String getName() {
        return (String) dexFile.G().get(nameIndex);
    }

    @Override
    public tr3 getValue() {
        return value;
    }
}
