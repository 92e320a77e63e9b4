package unnamed;

public abstract class Identity {
    /**
     * Returns its input value.
     */
    public static Object identity(Object value) {
        // Null comes back unchanged.
        return value;
    }
}
