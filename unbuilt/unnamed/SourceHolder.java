package unnamed;

/**
 * Holds a SourceData given at construction and returns it from getData; the base gets null.
 */
public final class SourceHolder extends SourceBase {
    public final SourceData source;

    public SourceHolder(SourceData source) {
        super(null);
        this.source = source;
    }

    @Override
    public SourceData getData() {
        return this.source;
    }
}
