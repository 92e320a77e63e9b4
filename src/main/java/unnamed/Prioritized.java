/*
 * Declares a comparable item that exposes a text label and an integer priority.
 */
package unnamed;

public interface Prioritized extends Comparable {
   String getLabel();

   int getPriority();
}
