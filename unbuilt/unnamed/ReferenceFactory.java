/*
 * Builds a reference object for a dex file: the first int picks one of seven kinds, 0 through 6,
 * and the second is passed to the chosen constructor.
 */
package unnamed;

public abstract class ReferenceFactory {
    public static StateHolder createReference(DexFile dexFile, int i, int i2) {
        if (i == 0) {
            return new StringReference(dexFile, i2);
        }
        if (i == 1) {
            return new TypeReference(dexFile, i2);
        }
        if (i == 2) {
            return new FieldRef(dexFile, i2);
        }
        if (i == 3) {
            return new ProtoReference(dexFile, i2);
        }
        if (i == 4) {
            return new MethodHandleReference(dexFile, i2);
        }
        if (i == 5) {
            return new MethodIdReference(dexFile, i2);
        }
        if (i == 6) {
            return new CallSiteReference(dexFile, i2);
        }
        // Any other kind, such as 7 or -1, goes to Preconditions.fail with the value in the
        // message; null is returned only if that call returns.
        Preconditions.fail("Invalid reference type: %d", new Object[]{i});
        return null;
    }
}
