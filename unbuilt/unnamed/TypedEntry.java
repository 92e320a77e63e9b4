/*
 * Comparable entry keyed by a name, j(), and a number, p(). Equality, hashing and natural order
 * all use both keys; the static comparator uses the name alone.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;

public abstract class TypedEntry implements bw3 {
   public static final Comparator NAME_COMPARATOR;

   @Override
   public t3c toTypeReference() {
      // Null when j() is null; otherwise an AbstractTypeName that returns the name captured at
      // this call.
      final String name = this.j();
      return name == null ? null : new AbstractTypeName() {
         @Override
         public String getType() {
            return name;
         }
      };
   }

   /**
    * Null names sort after every non-null name, and ties, including two null names, fall back to
    * p(). For example, ("a", 5) precedes ("b", 1), and (null, 1) precedes (null, 2) but follows
    * ("z", 9).
    */
   public int compareKeys(bw3 other) {
      String myName = this.j();
      if (myName == null) {
         if (other.j() != null) {
            return 1;
         }
      } else {
         if (other.j() == null) {
            return -1;
         }

         int nameCompare = myName.compareTo(other.j());
         if (nameCompare != 0) {
            return nameCompare;
         }
      }

      return Integer.compare(this.p(), other.p());
   }

   @Override
   public int compareTo(Object o) {
      return this.compareKeys((bw3)o);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj instanceof bw3) {
         bw3 o = (bw3)obj;
         return Objects.equals(this.j(), o.j()) && this.p() == o.p();
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      String n = this.j();
      // A null name hashes as 0, in line with Objects.equals treating two null names as equal.
      return (n == null ? 0 : n.hashCode()) * 31 + this.p();
   }

   static {
      Comparator nameComparator = new Comparator() {
         public int compareByName(bw3 a, bw3 b) {
            String nameA = a.j();
            if (nameA == null) {
               if (b.j() != null) {
                  return 1;
               }
            } else {
               if (b.j() == null) {
                  return -1;
               }

               int result = nameA.compareTo(b.j());
               if (result != 0) {
                  return result;
               }
            }

            // Equal or both-null names give 0 here, with no tie-break on p().
            return 0;
         }

         @Override
         public int compare(Object first, Object second) {
            return this.compareByName((bw3)first, (bw3)second);
         }
      };
      NAME_COMPARATOR = nameComparator;
   }
}
