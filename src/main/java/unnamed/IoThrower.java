/*
 * Raises a checked IOException whose message joins the text and three values in order.
 */
package unnamed;

import java.io.IOException;

public final class IoThrower {
    public static void throwIo(String message, int first, Object middle, int last) {
        // Throws the checked IOException without declaring it
        throw IoThrower.<RuntimeException>sneakyThrow(new IOException(message + first + middle + last));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
