/*
 * Builds a message from three parts, presizing the builder with capacity, and throws it as an
 * IllegalArgumentException.
 */
package unnamed;

public final class ErrorUtils {

    public static void throwIllegalArgument(int capacity, Object first, Object second, Object third) {
        String message = new StringBuilder(capacity).append(first).append(second).append(third).toString();
        throw new IllegalArgumentException(message);
    }
}
