package unnamed;

public final class UnsupportedThrower {
    /**
     * Always throws UnsupportedOperationException with str followed directly by value.
     */
    public static void throwUnsupported(String str, Object value) {
        StringBuilder message = new StringBuilder(str).append(value);
        throw new UnsupportedOperationException(message.toString());
    }
}
