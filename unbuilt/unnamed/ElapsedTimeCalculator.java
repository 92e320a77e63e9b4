/*
 * Computes an elapsed value per block; by default enabled and excluding no block.
 */
package unnamed;

public interface ElapsedTimeCalculator {
    default  boolean isEnabled() { return true; }
    default boolean isExcluded(TimedBlock block) { return false; }
    long calculateElapsed(UnitConverter converter, TimedBlock block, long frameTime);
}
