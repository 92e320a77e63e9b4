/*
 * Builds a message from two parts and always throws it as an IllegalArgumentException, so callers
 * never get control back.
 */
package unnamed;

public final class ArgumentFailures {
    
    public static void fail(int len, Object part1, Object part2) {
        // The len argument only sizes the builder's initial capacity; a message longer than len
        // still grows the buffer.
        StringBuilder sb = new StringBuilder(len);
        sb.append(part1);
        sb.append(part2);
        String msg = sb.toString();
        throw new IllegalArgumentException(msg);
    }
}
