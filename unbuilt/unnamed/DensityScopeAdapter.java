/*
 * Placement scope that reads parent width, layout direction, density and font scale from the
 * LayoutOwner on every call, so no value is cached and each reflects the owner's current state.
 */
package unnamed;

public final class DensityScopeAdapter extends Placeable.PlacementScope {
	
	public final LayoutOwner delegate;
	
	public DensityScopeAdapter(final LayoutOwner delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public int getParentWidth() {
		return this.delegate.getRoot().getWidth();
	}
	
	@Override
	public LayoutDirection getParentLayoutDirection() {
		return this.delegate.getCurrentLayoutDirection();
	}
	
	@Override
	public float getDensity() {
		return this.delegate.getDensity().getDensity();
	}
	
	@Override
	public float getFontScale() {
		return this.delegate.getDensity().getFontScale();
	}
}
