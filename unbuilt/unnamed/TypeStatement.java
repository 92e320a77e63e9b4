/*
 * Entry holding a required ClassRef. emit interns that type into the output's type-id table.
 */
package unnamed;

public abstract class TypeStatement extends IndexedEntry {
    public final ClassRef type;

    public TypeStatement(ClassRef type) {
        if (type == null) {
            ArgumentError.fail("type == null");
            // If fail returns, throw null still stops construction.
            throw null;
        }
        this.type = type;
    }

    @Override
    public void emit(DexOutput output) {
        output.getTypeIds().intern(this.type);
    }

    public final ClassRef getType() {
        return this.type;
    }
}
