/*
 * Holder that only stores the NoOpSink given at construction and hands it back unchanged.
 */
package unnamed;

public final class DelegatingHolder implements Holder {
    public final NoOpSink delegate;

    public DelegatingHolder(NoOpSink noOpSink) {
        this.delegate = noOpSink;
    }

    public final NoOpSink getDelegate() {
        return this.delegate;
    }
}
