/*
 * Single-method predicate that decides whether a given string is accepted.
 */
package unnamed;

public interface StringFilter {
    boolean accepts(String str);
}
