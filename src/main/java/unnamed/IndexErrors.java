/*
 * Builds an IndexOutOfBoundsException message by appending its six arguments in order with no
 * separators, then throws it.
 */
package unnamed;

public final class IndexErrors {

    public static void throwIndexOutOfBounds(final String s, final int index, final Object middle, final int size, final Object size2, final int n) {
        throw new IndexOutOfBoundsException(new StringBuilder(s).append(index).append(middle).append(size).append(size2).append(n).toString());
    }
}
