/*
 * Returns a LayoutResult for a given integer anchor.
 */
package unnamed;

public interface IndexedProvider {

    LayoutResult get(int anchor);
}
