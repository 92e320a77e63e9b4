/*
 * Wraps a VelocityEstimator from VelocityEstimators.create() and forwards positions, velocity
 * queries and resets to it.
 */
package unnamed;

public final class VelocityTracker2
{
    public final VelocityEstimator tracker;
    
    public VelocityTracker2() {
        this.tracker = VelocityEstimators.create();
    }
    
    public final void addPosition(final long timeMillis, final long position) {
        this.tracker.addPosition(timeMillis, position);
    }
    
    /**
     * Passes an offset of Float.MAX_VALUE on both axes as the maxVelocity argument of
     * calculateVelocity.
     */
    public final long maxVelocity() {
        return this.calculateVelocity(OffsetFactory.of(Float.MAX_VALUE, Float.MAX_VALUE));
    }
    
    public final long calculateVelocity(final long maxVelocity) {
        return this.tracker.calculateVelocity(maxVelocity);
    }
    
    public final VelocityEstimator getTracker() {
        return this.tracker;
    }
    
    public final void reset() {
        this.tracker.reset();
    }
}
