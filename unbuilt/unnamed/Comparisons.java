/*
 * Static comparison helpers and ready-made comparators, all of which reduce results to -1, 0 or 1.
 * Null-aware ordering goes through compareNullable, where null sorts before any non-null value.
 */
package unnamed;

import java.util.Comparator;

public abstract class Comparisons {
   public static final Comparator stringComparator = (Comparator<String>) (first, second) -> compareNullable(first, second);
   public static final Comparator naturalComparator = NaturalOrder::compare;
   public static final Comparator nullsFirst = (a, b) -> compareNullable((Comparable) a, (Comparable) b);
   /**
    * Swapping the arguments puts null after non-null values and also reverses the order of the
    * non-null ones.
    */
   public static final Comparator nullsLast = (a, b) -> compareNullable((Comparable) b, (Comparable) a);

   public static int compareInts(int a, int b) {
      if (a == b) {
         return 0;
      } else {
         return a > b ? 1 : -1;
      }
   }

   public static int compareNullable(Comparable a, Comparable b) {
      if (a == b) {
         return 0;
      } else if (a == null) {
         return -1;
      } else if (b == null) {
         return 1;
      } else {
         int cmp = a.compareTo(b);
         if (cmp == 0) {
            return 0;
         } else {
            return cmp > 0 ? 1 : -1;
         }
      }
   }

   public static int compareBooleans(boolean a, boolean b) {
      if (a == b) {
         return 0;
      } else {
         return a ? 1 : -1;
      }
   }

   public static int compareUnsigned(int a, int b) {
      if (a == b) {
         return 0;
      } else {
         // Masking with 0xFFFFFFFF widens each int as unsigned. For a = -1 and b = 1 the values
         // become 4294967295 and 1, so the result is 1.
         long aa = (long)a & 0xFFFFFFFFL;
         long bb = (long)b & 0xFFFFFFFFL;
         return aa > bb ? 1 : -1;
      }
   }

   public static Comparator getNullsFirst() {
      return nullsFirst;
   }
}
