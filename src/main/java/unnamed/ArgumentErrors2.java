/*
 * Throws an IllegalArgumentException whose message is the given prefix followed by the object's
 * string form, where a null object appends the text null.
 */
package unnamed;

public final class ArgumentErrors2 {

    public static void throwIllegalArgument(String message, Object obj) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(obj);

        throw new IllegalArgumentException(sb.toString());
    }
}
