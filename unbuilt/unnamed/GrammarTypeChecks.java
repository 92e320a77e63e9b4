/*
 * Classifies a GrammarKey: each check accepts exactly two constants and returns false for any
 * other value, including null.
 */
package unnamed;

public abstract class GrammarTypeChecks {

    public static boolean isPrimaryKey(GrammarKey key) {
        return key == GrammarKey.PRIMARY || key == GrammarKey.PRIMARY_ALT;
    }

    public static boolean isSecondaryKey(GrammarKey key) {
        return key == GrammarKey.SECONDARY || key == GrammarKey.SECONDARY_ALT;
    }
}
