/*
 * Builds an IllegalArgumentException naming both bounds and throws it when a coercion range is
 * empty.
 */
package unnamed;

public final class Ranges {
    public static void throwEmptyRange(int maximum, int minimum) {
        String message = "Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.';
        throw new IllegalArgumentException(message.toString());
    }
}
