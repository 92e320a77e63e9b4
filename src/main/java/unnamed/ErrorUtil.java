/*
 * Builds an IOException message by appending part1 and then part2 to a StringBuilder presized to
 * capacity, and always ends by throwing it.
 */
package unnamed;

import java.io.IOException;

public final class ErrorUtil {
    public static void throwIoException(
            int capacity, Object part1, Object part2
    ) throws IOException {
        StringBuilder messageBuilder = new StringBuilder(capacity);
        messageBuilder.append(part1);
        messageBuilder.append(part2);
        throw new IOException(messageBuilder.toString());
    }
}
