/*
 * Throws an AssertionError whose message is str followed by obj's text.
 */
package unnamed;

public final class AssertionUtils {
    public static void fail(String str, Object obj) {
        throw new AssertionError(new StringBuilder(str).append(obj).toString());
    }
}
