/*
 * Returns the text after the last dot of a name; for example, a.b.C gives C. Null stays null, and
 * a name whose only dot is at index 0 is returned unchanged.
 */
package unnamed;

public interface XmlNames extends XmlConstants {
   static String stripPackage(String name) {
      if (name == null) {
         return null;
      } else {
         int dot = name.lastIndexOf('.');
         if (dot > 0) {
            name = name.substring(dot + 1);
         }

         return name;
      }
   }
}
