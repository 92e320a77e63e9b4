/*
 * Adds a count accessor to the combined Sized and Named2 contracts.
 */
package unnamed;

public interface Countable extends Sized, Named2 {
    int getCount();
}
