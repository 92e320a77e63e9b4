package unnamed;

/**
 * Implementation of fields using a dex file as a back side.
 */
public class FieldRef extends FieldBase {
    /**
     * {@code non-null;} dex file to pull info from
     */
    public final u23 dexFile;

    /**
     * index of the field in {@link #dexFile}
     */
    public final int fieldIndex;

    /**
     * Constructs an instance.
     *
     * @param file       {@code non-null;} dex file to pull info from
     * @param fieldIndex index of the field in {@code file}
     */
    public FieldRef(u23 file, int fieldIndex) {
        dexFile = file;
        this.fieldIndex = fieldIndex;
    }

    @Override
    public String getOwner() {
        // Owner, type and name are read at offsets 0, 2 and 4 from the field's entry position in
        // y().
        return (String) dexFile.H().get(dexFile.s().i(dexFile.y().a(fieldIndex)));
    }

    @Override
    public String getType() {
        return (String) dexFile.H().get(dexFile.s().i(dexFile.y().a(fieldIndex) + 2));
    }

    @Override
    public String getName() {
        // Unlike owner and type, the name resolves through G() and is read with g rather than i.
        return (String) dexFile.G().get(dexFile.s().g(dexFile.y().a(fieldIndex) + 4));
    }

    /**
     * Rejects negative indices and indices at or past y().size(). The getters themselves do not
     * check the index.
     */
    @Override
    public void validate() throws DexReference.InvalidException {
        if ((fieldIndex < 0) ||
                (fieldIndex >= dexFile.y().size())) {
            throw new DexReference.InvalidException("field@" + fieldIndex);
        }
    }
}
