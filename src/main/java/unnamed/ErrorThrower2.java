/*
 * Appends a comma separator and the given object to the caller's builder, then throws the
 * builder's text as an IllegalArgumentException.
 */
package unnamed;

public final class ErrorThrower2 {

    public static void throwWithDetail(StringBuilder builder, Object obj) {
        builder.append((Object) ", ");
        builder.append(obj);
        String message = builder.toString();
        throw new IllegalArgumentException(message.toString());
    }
}
