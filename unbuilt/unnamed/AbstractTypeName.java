/*
 * Lets a type name act as a CharSequence and as a comparable value by forwarding charAt, length,
 * subSequence, hashCode, equality and ordering to the String from getType(). toString goes through
 * TextSerializer instead. Equality accepts another TypeNameRef or any CharSequence with the same
 * text.
 */
package unnamed;

public abstract class AbstractTypeName extends ReferenceBase implements TypeNameRef {
   @Override
   public char charAt(int index) {
      CharSequence type = (CharSequence)this.getType();
      return type.charAt(index);
   }

   @Override
   public int length() {
      CharSequence type = (CharSequence)this.getType();
      return type.length();
   }

   public int compareToString(CharSequence other) {
      String type = this.getType();
      String otherText = other.toString();
      return type.compareTo(otherText);
   }

   @Override
   public CharSequence subSequence(int start, int end) {
      CharSequence type = (CharSequence)this.getType();
      return type.subSequence(start, end);
   }

   @Override
   public String toString() {
      return TextSerializer.INSTANCE.serializeText((TypeNameRef)this);
   }

   @Override
   public int hashCode() {
      // Uses the hash of the type string, so two type names with the same text hash alike,
      // matching the TypeNameRef branch of equals.
      return ((CharSequence)this.getType()).hashCode();
   }

   @Override
   public boolean equals(Object other) {
      boolean result = false;
      if (other != null) {
         // Another type name compares by its type string and a plain CharSequence by its toString
         // text; anything else, including null, is unequal.
         if (other instanceof TypeNameRef) {
            String otherType = ((TypeNameRef)other).getType();
            result = this.getType().equals(otherType);
         } else if (other instanceof CharSequence) {
            String type = this.getType();
            String otherText = other.toString();
            result = type.equals(otherText);
         }
      }

      return result;
   }

   @Override
   public int compareTo(Object other) {
      // An argument that isn't a CharSequence fails the cast with a ClassCastException.
      return this.compareToString((CharSequence)other);
   }
}
