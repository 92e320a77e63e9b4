/*
 * Tests whether a declaration's modifiers contain the key obtained from Modifiers.Companion.
 */
package unnamed;

public abstract class TypeChecks {
    public static final boolean isRetained(Declaration declaration) {
        return declaration.getModifiers().contains(Modifiers.Companion.getKey());
    }
}
