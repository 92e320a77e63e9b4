/*
 * Contract reporting whether a target is active and what its current status is.
 */
package unnamed;

public interface ActiveTarget {

    boolean isActive();

    TargetStatus getStatus();

}
