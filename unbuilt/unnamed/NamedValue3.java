/*
 * Orders named values by name, then by value. equals and hashCode are built from the same two
 * parts, so they agree.
 */
package unnamed;

import java.util.Comparator;

public abstract class NamedValue3 implements xm {
   /**
    * Compares names only, so two entries that share a name but differ in value compare as 0 here
    * while remaining unequal under equals.
    */
   public static final Comparator NAME_ORDER;

   public int compareByNameThenValue(xm other) {
      int nameComparison = this.getName().compareTo(other.getName());
      return nameComparison != 0 ? nameComparison : this.getValue().compareTo(other.getValue());
   }

   @Override
   public int compareTo(Object o) {
      return this.compareByNameThenValue((xm)o);
   }

   @Override
   public boolean equals(Object other) {
      // Accepts any xm implementation whose name and value are equal to this one's.
      if (other != null && other instanceof xm) {
         xm that = (xm)other;
         return this.getName().equals(that.getName()) && this.getValue().equals(that.getValue());
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.getName().hashCode() * 31 + this.getValue().hashCode();
   }

   static {
      Comparator nameOrder = new Comparator() {
         public int compareByName(xm a, xm b) {
            return a.getName().compareTo(b.getName());
         }

         @Override
         public int compare(Object first, Object second) {
            return this.compareByName((xm)first, (xm)second);
         }
      };
      NAME_ORDER = nameOrder;
   }
}
