/*
 * Offers a static helper that always throws IllegalArgumentException with the given message.
 */
package unnamed;

public final class Errors3 {
    public static void throwIAE(String message) {
        throw new IllegalArgumentException(message);
    }
}
