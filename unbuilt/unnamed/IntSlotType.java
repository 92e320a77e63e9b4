/*
 * Slot spec that carries only an int slot number. The kind is fixed at 5, and name, type and
 * signature are all null, so consumers see an entry with no name and no type.
 */
package unnamed;

public class IntSlotType extends SlotTypeBase implements SlotSpec {
   public final int slot;

   public IntSlotType(int value) {
      this.slot = value;
   }

   @Override
   public int getKind() {
      return 5;
   }

   @Override
   public int getSlot() {
      return this.slot;
   }

   @Override
   public String getName() {
      return null;
   }

   @Override
   public String getType() {
      return null;
   }

   @Override
   public String getSignature() {
      return null;
   }
}
