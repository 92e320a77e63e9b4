/*
 * Concatenates a prefix, an int, any object and a second int with no separators between them, and
 * always throws the result as an IllegalArgumentException.
 */
package unnamed;

public final class ErrorMessages {

    public static void throwFormatted(final String prefix, final int first, final Object middle, final int last) {
        final StringBuilder message = new StringBuilder(prefix).append(first).append(middle);
        message.append(last);
        throw new IllegalArgumentException(new String(message));
    }
}
