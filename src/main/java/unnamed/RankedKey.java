/*
 * Sortable label/key pair: instances order by rank first, and among equal ranks by order, which
 * gives a stable sequence within a rank.
 */
package unnamed;

public final class RankedKey implements Comparable {
   public final int rank;
   public final int order;
   public final String label;
   public final String key;

   public final int getRank() {
      return this.rank;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getKey() {
      return this.key;
   }

   public RankedKey(int rank, int order, String label, String key) {
      this.rank = rank;
      this.order = order;
      this.label = label;
      this.key = key;
   }

   /**
    * E.g. rank 2/order 5 against rank 2/order 1 gives a rank difference of 0, then 5 - 1 = 4, so
    * the first sorts after the second.
    */
   public int compareRanked(RankedKey other) {
      int difference = this.rank - other.rank;
      return difference == 0 ? this.order - other.order : difference;
   }

   @Override
   public int compareTo(Object other) {
      return compareRanked((RankedKey)other);
   }
}
