/*
 * Reads a string index at offset + 1 when constructed, and resolves it against the map's string
 * list on every getValue call.
 */
package unnamed;

public class StringMapValue extends BaseStringValue {
   public final int keyIndex;
   public final DexFile constantMap;

   public StringMapValue(DexFile constantMap, ByteReader reader, int offset) {
      this.constantMap = constantMap;
      this.keyIndex = reader.readIndex(offset + 1);
   }

   @Override
   public String getValue() {
      return (String)this.constantMap.getStrings().get(this.keyIndex);
   }
}
