/*
 * Writes a field in smali form: the name, a colon, the type, and an optional initial value after a
 * comma.
 */
package unnamed;

import java.io.IOException;

public abstract class FieldWriter {
   public static void writeField(SmaliWriter smaliWriter, String fieldName, String fieldType, String initialValue) throws IOException {
      if (fieldName != null) {
         smaliWriter.writeText(fieldName);
      } else {
         // A null name is written as the default constant instead of text.
         smaliWriter.writeConstant(DefaultHandler.INSTANCE);
      }

      // 58 is the ':' character that separates the name from the type.
      smaliWriter.write(58);
      if (fieldType != null) {
         smaliWriter.writeType(fieldType);
      } else {
         // A missing type is written as "V".
         smaliWriter.writeType("V");
      }

      if (initialValue != null) {
         smaliWriter.write(", ");
         smaliWriter.writeText(initialValue);
      }

   }
}
