package unnamed;

/**
 * Pseudo-instruction marking a code address.
 */
public final class CodeAddressNode extends PseudoOp {
    /** whether this is an absolute address */
    public final boolean absolute;

    /**
     * Constructs an instance.
     *
     * @param section the source position
     * @param absolute whether this is an absolute address
     */
    public CodeAddressNode(SourcePosition section, boolean absolute) {
        super(section);

        this.absolute = absolute;
    }

    /**
     * Indicates whether this is an absolute address.
     *
     * @return as noted
     */
    public boolean getAbsolute() {
        return absolute;
    }

    /** {@inheritDoc} */
    @Override
    public String argString() {
        // There are no arguments, so this returns null rather than an empty string.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String listingString(boolean verbose) {
        // The text is the same whether or not verbose output is requested.
        return "code-address";
    }

    /** {@inheritDoc} */
    @Override
    public final DrawOp withRegisters(ValueArray registers) {
        return new CodeAddressNode(getPosition(), absolute);
    }

    /**
     * Constructs a non-absolute instance.
     *
     * @param section the source position
     */
    public CodeAddressNode(SourcePosition section) {
        // Instances built here report getAbsolute() as false.
        this(section, false);
    }
}
