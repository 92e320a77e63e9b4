/*
 * Declares indexed access to entries, headers and footers, plus a count.
 */
package unnamed;

public abstract interface ElementList2 {
   public ListEntry get(int index);

   public ListEntry getHeader(int index);

   public ListEntry getFooter(int index);

   public int size();
}
