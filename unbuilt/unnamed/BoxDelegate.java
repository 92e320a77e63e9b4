/*
 * Stateless singleton RowScope whose weight and align calls go unchanged to the shared
 * DefaultRowScope instance.
 */
package unnamed;

public final class BoxDelegate implements RowScope, ScopeMarker {
    public static final BoxDelegate INSTANCE = new BoxDelegate();
    /**
     * All of the behaviour comes from this delegate; this class adds none of its own.
     */
    public final DefaultRowScope delegate = DefaultRowScope.INSTANCE;

    @Override
    public Modifier2 weight(Modifier2 modifier, float weight, boolean fill) {
        return delegate.weight(modifier, weight, fill);
    }

    @Override
    public Modifier2 align(Modifier2 modifier, ColorRef.VerticalAlignment alignment) {
        return delegate.align(modifier, alignment);
    }

}
