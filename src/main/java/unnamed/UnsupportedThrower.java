package unnamed;

public final class UnsupportedThrower {
    /**
     * Always throws UnsupportedOperationException with prefix followed directly by value.
     */
    public static void throwUnsupported(String prefix, Object value) {
        StringBuilder message = new StringBuilder(prefix).append(value);
        throw new UnsupportedOperationException(message.toString());
    }
}
