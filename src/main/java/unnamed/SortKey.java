/*
 * Abstract Comparable base with no members of its own.
 */
package unnamed;

public abstract class SortKey implements Comparable {
}
