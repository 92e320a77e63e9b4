/*
 * Builds the message by appending the index to the prefix, then throws IllegalArgumentException
 * with it.
 */
package unnamed;

public final class ArgumentErrors {
    public static void throwIllegalArgument(String prefix, int index) {
        StringBuilder message = new StringBuilder(prefix);
        message.append(index);
        throw new IllegalArgumentException(message.toString());
    }
}
