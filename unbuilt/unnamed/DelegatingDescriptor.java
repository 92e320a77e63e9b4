package unnamed;

/**
 * Type adapter base whose subclasses must supply another adapter as their delegate.
 */
public abstract class DelegatingDescriptor
extends TypeAdapter {
    public abstract TypeAdapter getDelegate();
}
