/*
 * Single-method predicate that decides whether a given TimeSource is accepted.
 */
package unnamed;

public interface EntryFilter {
   boolean accept(TimeSource source);
}
