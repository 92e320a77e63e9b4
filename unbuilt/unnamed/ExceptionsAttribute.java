package unnamed;

public final class ExceptionsAttribute extends AttributeBase {
    /**
     * {@code non-null;} the list of exception types
     */
    public final TypeList exceptionTable;

    /**
     * Constructs an instance.
     *
     * @param exceptions {@code non-null;} the list of exception types;
     *                   must be immutable
     */
    public ExceptionsAttribute(TypeList exceptions) {
        super("Exceptions");

        // A null list fails inside isMutable. That NullPointerException becomes the NullChecks
        // failure.
        try {
            if (exceptions.isMutable()) {
                throw new ValidationException("exceptions.isMutable()");
            }
        } catch (NullPointerException e) {
            NullChecks.fail("exceptions == null");
            // Ends the branch for the compiler; reached only if fail returns, and then throws
            // NullPointerException.
            throw null;
        }

        this.exceptionTable = exceptions;
    }

    /**
     * Gets the list of exception types
     *
     * @return {@code non-null;} the list of exception types
     */
    public TypeList getExceptions() {
        return exceptionTable;
    }

    @Override
    public int byteLength() {
        // 2-byte name index, 4-byte length, 2-byte count, then 2 bytes per type. For example, 3
        // exceptions give 14 bytes.
        return 8 + (2 * exceptionTable.size());
    }
}
