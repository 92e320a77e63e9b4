/*
 * Builds an IllegalArgumentException message by appending four values straight after a prefix,
 * with no separators, and then throws it.
 */
package unnamed;

public final class Errors4 {
    public static void throwIllegalArgument(String str, Object first, Object second, Object third, Object fourth) {
        StringBuilder message = new StringBuilder(str).append(first).append(second).append(third);
        throw new IllegalArgumentException(message.append(fourth).toString());
    }
}
