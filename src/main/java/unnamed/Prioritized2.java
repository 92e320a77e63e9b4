/*
 * Declares a comparable type that also reports an integer priority.
 */
package unnamed;

public interface Prioritized2 extends Comparable {
    int getPriority();
}
