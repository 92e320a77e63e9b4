/*
 * A ColorTokens implementation that forwards every side query to a delegate held in mutable state.
 * Calling setDelegate changes all later results without replacing this object.
 */
package unnamed;

public final class DelegatingMutableProvider implements ColorTokens {
    public final MutableState<ColorTokens> backingState;

    public DelegatingMutableProvider(ColorTokens provider) {
        // In the $default call, mask 2 leaves the second parameter at its default value; only the
        // initial provider is passed.
        this.backingState = StateFactory.mutableStateOf$default(provider, null, 2, null);
    }

    @Override
    public int getTop(Density v) {
        return getDelegate().getTop(v);
    }

    @Override
    public int getLeft(Density density, LayoutDirection layoutDirection) {
        return getDelegate().getLeft(density, layoutDirection);
    }

    @Override
    public int getBottom(Density density) {
        return getDelegate().getBottom(density);
    }

    @Override
    public int getRight(Density density, LayoutDirection layoutDirection) {
        return getDelegate().getRight(density, layoutDirection);
    }

    public final ColorTokens getDelegate() {
        // The delegate is read again on each query, so no earlier delegate is cached here.
        return (ColorTokens) this.backingState.getValue();
    }

    public final void setDelegate(ColorTokens provider) {
        this.backingState.setValue(provider);
    }
}
